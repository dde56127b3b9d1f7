/*
 * Base page for the corporate sales-goals screen. It builds a grid with one row per active car
 * model of the chosen brand, plus twelve monthly text inputs prefilled with stored goals. Toolbar
 * selectors for brand, year and sale type resubmit to the index page. The brand comes from the
 * IdMarca parameter when HabilitarMultimarca is set in the session; otherwise it comes from the
 * session. Year and sale type fall back to the current year and a default built from the session
 * brand. Each input id is the month number followed by IdAuto, the same name InsertPage reads when
 * saving.
 */
package com.caldedex.web.pages.metasventas.corporativas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface 
{
	/**
	 * The static constants can be passed to super because static fields are initialized with the
	 * class, before any constructor runs.
	 */
	public FormPage( 
			HttpServletRequest request, HttpServletResponse response)
	{
		super( request, response, appImage, appTitle, appFocusControl);

	}
	
	// Section: Definition.

	protected static final String appImage = "actions/clients.png";
	protected static final String appTitle = "Metas de Ventas Corporativas";
	
	protected static final String appName = "MetasVentasCorporativas";
	protected static final String appURL = "metasventas/corporativas/";
	protected static final String appListTitle = "MetasVentasCorporativas";
	
	/**
	 * Matches the field name of the brand selector built in initGrid.
	 */
	protected static final String appFocusControl = "IdMarca";	
	
	// Section: Summary

	@Override
	public String getSummarySentence( boolean filtered)
	{
		
		String idMarca = "";
				
		
		// With multibrand, an absent or empty parameter leaves idMarca empty, so the query matches
		// brand ''. Without multibrand, the parameter is ignored and the session brand is used.
		if(getSessionBoolean("HabilitarMultimarca")){
			if(isValidParameter("IdMarca") && !getParameter("IdMarca").equals(""))
				idMarca = getParameter("IdMarca");
		}else{
			idMarca = getSessionValue("IdMarca");
		}
			
		// initGrid reads IdAuto and Nombre from each row of this result.
		return 
			"Select IdAuto, Nombre from " + getCorporateDatabase() + ".Autos " +
			"Where IdMarca = '"+ escapeSqlLiteral(idMarca)+"' " + 
			"And Activo <> 0 " +
			"Order By Nombre"; 
	}

	@Override
	public void initSummary()
	{
		// To do.
	}

	/**
	 * Doubles backslashes and single quotes so a quote in the value stays part of the literal;
	 * null is returned as null.
	 */
	private static String escapeSqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	
	
	// Section: Grid
	
	@SuppressWarnings("deprecation")
	private ArrayList<String> getBusquedaMetas(String auto)
	{
		String Periodo;
		if(getParameter("Periodo") == null || getParameter("Periodo").equals(""))
		{
			// The year is the text before the first hyphen of getCurrentSQLDate(), which matches
			// the default shown by getAnios.
			Periodo = getCurrentSQLDate().split("-")[0];
		}
		else
		{
			Periodo = getParameter("Periodo");
		}
		
		String TipoVenta;
		if(getParameter("IdTipoDeVenta") == null || getParameter("IdTipoDeVenta").equals(""))
		{
			// This is the same default getTipoVenta shows, so the selected sale type and the
			// prefilled goals agree.
			TipoVenta = getSessionValue("IdMarca")+"TV00001";
		}
		else
		{
			TipoVenta = getParameter("IdTipoDeVenta");
		}
		
		ArrayList<String> metas = new ArrayList<String>();
		try 
		{
			ConnectionManager oMan = getConnectionManager( getServerPoolName());
			try
			{
				// Goals are ordered by Mes, so list positions follow month order, and initGrid
				// reads month i from position i-1.
				String sQuery = "SELECT Meta FROM "+getBrandDatabase()+".metaventadistribuidor where IdTipoDeVenta = '"+escapeSqlLiteral(TipoVenta)+"' and IdAuto = '"+escapeSqlLiteral(auto)+"' and Periodo = '"+escapeSqlLiteral(Periodo)+"' Order by Mes";
				
				if ( oMan.executeQuery( sQuery))
				{
					while( oMan.next())
					{
						metas.add(oMan.getString("Meta"));
					}
				}
			}
			catch (Exception ex)
			{
				registerError( "initGrid.ConnectionManager", ex);
			}
			oMan.close();
		}
		catch (Exception ex)
		{
			registerError( "initGrid", ex);
		}
	
		// On a connection or query error, the error is registered and an empty or partially filled
		// list is returned.
		return metas;
	}
	
	@Override
	public Grid initGrid()
	{
		/* required */
		Grid oGrid = initGrid( 
				appName,
				appURL, 
				CommonConstants.GridButtonsType.None,
				false);
		oGrid.setRequired( false);
		addScriptReference(getScript("validaEnteros.js"));
		
		
		/* toolbar */
		InputSelect Marca;
     
		// With multibrand, the brand is a selector limited to active brands linked to the session
		// distributor, and changing it reloads the index. Otherwise a hidden IdMarca input carries
		// the session brand so it is still submitted.
		if(getSessionBoolean("HabilitarMultimarca"))
		{
			String sQuery = "Select a.IdMarca, a.Nombre " + 
					"From " + getCorporateDatabase() + ".Marcas a, " + 
					getCorporateDatabase() + ".DistribuidoresMarcas b " +
					"Where a.IdMarca = b.IdMarca " +
					"And b.IdDistribuidor = '" + escapeSqlLiteral(getSessionValue("IdDistribuidor")) + "' " +
					"And a.Activo <> 0 " +
					"Order By a.Nombre";
			Marca = getInputSelect("IdMarca", "Marca", getParameter("IdMarca"), getServerPoolName(), sQuery);
			Marca.setRequired(false);
			Marca.submit("onchange", "metasventas/corporativas/index.html");
			oGrid.addToToolbar(Marca, "200");
		}	
		else
		{
			oGrid.addToToolbar(new HTMLInput("IdMarca", null, "type='hidden' value='" + getSessionValue("IdMarca") + "'"));
		}
			
		// The year options run from the current year down to 1992.
		oGrid.addToToolbar(getAnios(1992,getCurrentYear()), "150");
		oGrid.addToToolbar(getTipoVenta(),"200");
		
		// InsertPage reads IdMarca, Periodo and IdTipoDeVenta, named by these toolbar controls,
		// together with the cell inputs.
		oGrid.addButton(getSystemImage("actions/save.png"), "Guardar")
			 .submit("onclick", "metasventas/corporativas/insert.html");
		
		// All twelve month columns share this width, while the model column uses 130.
		int tamCol = 85;
		
		/* columns */
		oGrid.addColumn("Auto","Auto", 130.0);
		oGrid.addColumn("Enero","Enero", tamCol);
		oGrid.addColumn("Febrero","Febrero", tamCol);
		oGrid.addColumn("Marzo","Marzo", tamCol);
		oGrid.addColumn("Abril","Abril", tamCol);
		oGrid.addColumn("Mayo","Mayo", tamCol);
		oGrid.addColumn("Junio", "Junio", tamCol);
		oGrid.addColumn("Julio","Julio", tamCol);
		oGrid.addColumn("Agosto","Agosto", tamCol);
		oGrid.addColumn("Septiembre","Septiembre", tamCol);
		oGrid.addColumn("Octubre","Octubre", tamCol);
		oGrid.addColumn("Noviembre","Noviembre", tamCol);
		oGrid.addColumn("Diciembre", "Diciembre", tamCol);
		
		
		/* data */
		try 
		{
			ConnectionManager oMan = getConnectionManager( getServerPoolName());
			
			try
			{
				
				// getBusquedaMetas opens another connection and runs one query per model row while
				// this result set is still open.
				if ( oMan.executeQuery( getSummarySentence( false)))
				{
					while( oMan.next())
					{
						ArrayList<String> metas = getBusquedaMetas(oMan.getString("IdAuto"));
						oGrid.addRow();
		    			oGrid.setValue(oMan.getString("Nombre"));
		    			for(int i=1; i<=12; i++)
		    			{
		    				// The input id is the month number followed by IdAuto, so month 3 of
		    				// model A01 gives 3A01, which InsertPage reads back. When no goals
		    				// exist, the value is empty and the placeholder shows 0.
		    				oGrid.setValue("<center><input type='text' id='"+i+(oMan.getString("IdAuto"))+"' value='"+(metas != null && metas.size() > 0?metas.get(i-1):"")+"' size='5' placeholder='0' onKeyPress='return soloNumeros(event)'></center>");
		    			}
					}
				}
			}
			catch (Exception ex)
			{
				registerError( "initGrid.ConnectionManager", ex);
			}
			oMan.close();
		}
		catch (Exception ex)
		{
			registerError( "initGrid", ex);
		}
				
		return oGrid;
	}

	/**
	 * Defaults to the current year when no Periodo is sent. Options go from Fin down to Ini
	 * inclusive, which gives Fin-Ini+1 options with the newest first.
	 */
	private InputSelect getAnios(int Ini, int Fin){
		InputSelect oSelect;
		if(getParameter("Periodo") == null || getParameter("Periodo").equals(""))
			oSelect = getInputSelect( "Periodo", "Año", getCurrentSQLDate().split("-")[0]);
		else
			oSelect = getInputSelect( "Periodo", "Año", getParameter("Periodo"));
		for (int x = Fin; x >= Ini; x--) {
			oSelect.addOption( String.valueOf(x),String.valueOf(x));
		}
		oSelect.setRequired( false);
		oSelect.submit("onchange", "metasventas/corporativas/index.html");
		
		return oSelect;
	}
	
	/**
	 * Offers the active sale types of the brand database, excluding the id '0000000000'. It
	 * defaults to the session brand followed by TV00001.
	 */
	private InputSelect getTipoVenta(){
		
		InputSelect oSelect;
		if(getParameter("IdTipoDeVenta") == null || getParameter("IdTipoDeVenta").equals(""))
			oSelect = getInputSelect( "IdTipoDeVenta", "Tipo de Venta", getSessionValue("IdMarca")+"TV00001");
		else
			oSelect = getInputSelect( "IdTipoDeVenta", "Tipo de Venta", getParameter("IdTipoDeVenta"));
		
		oSelect.addOptions( getServerPoolName(), 
				"Select IdTipoDeVenta, Nombre " +
				"From " + getBrandDatabase() + ".tiposdeventa " +
				"Where Activo <> 0 and IdTipoDeVenta <> '0000000000' " +
				"Order By Nombre");
		oSelect.setRequired( false);
		oSelect.submit("onchange", "metasventas/corporativas/index.html");
		
		return oSelect;
	}

	/**
	 * Returns true only when multibrand is enabled and the IdMarca parameter is non-empty.
	 */
	private boolean getHabilitaCampo()
	{
		boolean respuesta = false;
		
		if(getSessionBoolean("HabilitarMultimarca")){
			if(!getParameter("IdMarca").equals("")){
				respuesta = true;
			}
		}
		
		return respuesta;
	}
	// Section: Form.

	@Override
	public void initForm( CommonConstants.TransactionType eType)
	{
		// To do.
	}

}
