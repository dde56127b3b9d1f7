/*
 * Saves the monthly sales goals posted from the corporate goals grid. The constructor checks that
 * brand, year and sale type are present. For a valid session, it replaces each active model's
 * twelve goals for that year and sale type, then either redirects with a success message or shows
 * an error. When a required value is missing, it marks each field as valid or missing instead of
 * saving.
 */
package com.caldedex.web.pages.metasventas.corporativas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.MetaVentaDistribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * InsertPage
 *
 */
public class InsertPage extends FormPage
{

	public InsertPage( HttpServletRequest request, HttpServletResponse response)
	{
		super( request, response);
		
		// All three values must be valid and non-empty. With an invalid session, nothing is saved
		// and no message is written here.
		if ( isValidParameter("IdMarca")  && getParameter("IdMarca") != null && !getParameter("IdMarca").equals("") && 
				isValidParameter("Periodo") && getParameter("Periodo") != null && !getParameter("Periodo").equals("") && 
				isValidParameter("IdTipoDeVenta") && getParameter("IdTipoDeVenta") != null && !getParameter("IdTipoDeVenta").equals(""))
		{
			if ( isValidSession())
			{
				if ( getAutos(getParameter("IdMarca"), getParameter("Periodo"), getParameter("IdTipoDeVenta")) )
				{
					getResponseScript().redirect( "metasventas/corporativas/index.html");
					
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle( FormPage.appTitle);
					getResponseScript().addMessage( 
							"Se han añadido correctamente las Metas de Ventas Corporativas.");
					getResponseScript().showMessage();
				}
				else
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle( FormPage.appTitle);
					getResponseScript().addError( 
						"Error al añadir las Metas de Ventas Corporativas.");
					getResponseScript().showMessage();
				}
			}
			
		}else
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle( FormPage.appTitle);
			getResponseScript().addMessage("<B>Validando datos requeridos.</B>");
			// Con multimarca habilitada, la marca también es un dato requerido.
			if(getSessionBoolean("HabilitarMultimarca"))
			{
				if (getParameter("IdMarca").equals("") )
				{
					getResponseScript().addError("Marca, es un dato requerido");
				}
				else
					getResponseScript().addValid("Marca.");
			}
			
			// Year and sale type are checked whether or not multibrand is enabled.
			if	(getParameter("Periodo").equals("") )
			{
				getResponseScript().addError("Año, es un dato requerido");
			}
			else
				getResponseScript().addValid("Año.");
			
			if 	(getParameter("IdTipoDeVenta").equals(""))
			{
				getResponseScript().addError("Tipo de Venta, es un dato requerido");
			}
			else
				getResponseScript().addValid("Tipo de Venta.");
	
			getResponseScript().addMessage("Faltan datos requeridos, favor de verificar.");
			getResponseScript().showMessage();

		}	

	}
	
	/**
	 * For each active model of the brand, it deletes the existing goals for the year and sale
	 * type, then inserts twelve rows, one per month. It returns true only if at least one row was
	 * attempted, no delete or insert reported failure and no exception occurred; a brand with no
	 * active models returns false.
	 */
	private boolean getAutos(String marca, String periodo, String TipoVenta)
	{
		boolean agregado = false;
		boolean fallido = false;
		MetaVentaDistribuidor metaVentaDistribuidor = 
			new MetaVentaDistribuidor( getDatasource( getServerPoolName()), getBrandDatabase());

		// Prepares the table for an Insert transaction. The loop then sets every field explicitly
		// before each insert.
		initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[] { metaVentaDistribuidor});
		
		try
		{
			ConnectionManager oMan = getConnectionManager( getServerPoolName());
			
			
			try
			{
				String sQuery = "Select IdAuto from " + getCorporateDatabase() + ".Autos Where IdMarca = '"+escapeSqlLiteral(marca)+"' And Activo <> 0 Order By Nombre";
				
				if ( oMan.executeQuery( sQuery))
				{
					while( oMan.next())
					{
						boolean borrado = false;
						// A second connection is needed because oMan's result set is still being
						// iterated; it is closed after each model.
						ConnectionManager oMan2 = getConnectionManager( getServerPoolName());
						// Deleting first means a resubmission replaces the twelve months instead
						// of duplicating them. If the delete reports false, the model's inserts
						// are skipped and the save counts as failed.
						borrado = oMan2.execute("Delete From " + getBrandDatabase() + ".metaventadistribuidor " +
												"Where IdTipoDeVenta = '"+escapeSqlLiteral(TipoVenta)+"' and IdAuto = '"+escapeSqlLiteral(oMan.getString("IdAuto"))+"' and Periodo = '"+escapeSqlLiteral(periodo)+"'");
						if (borrado)
						{
							for(int i=1; i<=12; i++)
			    			{
								//Insercion de cada uno de los valores de la Marca                     Tipo de Venta  Auto
								metaVentaDistribuidor.setValue("IdDistribuidor", getSessionValue( "IdDistribuidor"));
								metaVentaDistribuidor.setValue("IdTipoDeVenta", TipoVenta);
								metaVentaDistribuidor.setValue("IdAuto",  oMan.getString("IdAuto"));
								metaVentaDistribuidor.setValue("Periodo", periodo);
								// Mes is the loop month, 1 to 12, which is the order FormPage uses
								// to read goals back.
								metaVentaDistribuidor.setValue("Mes", i);
								// Reads the grid input whose name is the month followed by IdAuto,
								// for example 12A01 for month 12 of model A01.
								metaVentaDistribuidor.setValue("Meta", getParameter(i+(oMan.getString("IdAuto"))));
								metaVentaDistribuidor.setValue("Registro", getCurrentSQLDateTime());
								metaVentaDistribuidor.setValue("IdCreado", getSessionValue( "IdUsuario"));
								// A failed insert marks the whole save as failed, but the
								// remaining months and models are still written.
								if (!metaVentaDistribuidor.insert( false))
									fallido = true;
								agregado = true;
							}
						}
						else
							fallido = true;
						oMan2.close();
					}
				}
			}
			catch (Exception ex)
			{
				registerError( "initGrid.ConnectionManager", ex);
				// Any exception forces a false result, even if rows were already inserted.
				agregado = false;
			}
			oMan.close();
		}
		catch (Exception ex)
		{
			registerError( "initGrid", ex);
			agregado = false;
		}
		return agregado && !fallido;
	}

	/**
	 * Doubles backslashes and single quotes so a quote in the value stays part of the literal;
	 * null is returned as null.
	 */
	private static String escapeSqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
