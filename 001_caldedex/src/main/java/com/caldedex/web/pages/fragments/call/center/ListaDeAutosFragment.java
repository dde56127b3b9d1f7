/*
 * Builds a five-column table listing the active cars of the brand given by the IdMarca request
 * parameter. It joins Autos to Marcas in the BDC database, adds rows in name order, and sets the
 * table as the page element even when the query or connection fails, in which case an empty table
 * is shown and the error is registered.
 */
package com.caldedex.web.pages.fragments.call.center;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListaDeAutosFragment extends CALDEDEXCallCenterCommonPage
{
	//---------------------------------------------------------------------
	public ListaDeAutosFragment(HttpServletRequest request, HttpServletResponse response ) 
	{
		super(request,response);
		ConnectionManager connMLineasFragment;
		TableView tvAutos = new TableView("MainTableView");
		String query;
		
		tvAutos.addColumn("IdAuto","Clave",10);
		tvAutos.addColumn("Marca","Marca",30);
		tvAutos.addColumn("Nombre","Nombre",25);
		tvAutos.addColumn("Procunciacion","Pronunciaci\u00f3n",25);
		tvAutos.addColumn("Activo","Activo",10,CommonConstants.AlignType.Center);
			
		try 
		{
			// The inner try lets a failed query still reach close().
			connMLineasFragment = getConnectionManager(getBDCPoolName());
			try 
			{
				query  = "Select ";
				// The brand name and car name are aliased Marca and Auto, and the row loop reads
				// them back by those aliases.
				query += "  a.IdAuto, b.Nombre As Marca, a.Nombre As Auto, a.Pronunciacion, a.Activo ";
				query += "From ";
				query += "  "+getBDCDatabaseName()+".Autos a, ";
				query += "  "+getBDCDatabaseName()+".Marcas b ";
				query += "Where ";
				query += "  a.IdMarca = b.IdMarca And ";
				// IdMarca is escaped so quotes in the parameter stay inside the literal.
				query += "  a.IdMarca = '"+escapeSql(getParameter("IdMarca"))+ "' And ";
				// Only cars with a non-zero Activo are listed.
				query += "  a.Activo <> 0 ";
				query += "Order By ";
				query += "  a.Nombre";
			
				
				if(connMLineasFragment.executeQuery(query))
				{
					
					while (connMLineasFragment.next())
					{
						// Each row takes five values, one per column added above, in column order:
						// key, brand, name, pronunciation and an Activo flag shown as Si or No.
						tvAutos.addRow();
						tvAutos.setValue(connMLineasFragment.getString("IdAuto"));
						tvAutos.setValue(connMLineasFragment.getString("Marca"));
						tvAutos.setValue(connMLineasFragment.getString("Auto"));
						tvAutos.setValue(connMLineasFragment.getString("Pronunciacion"));
						tvAutos.setValue(connMLineasFragment.getBoolean("Activo")?"Si":"No");
					}					
				}
			}
			catch(Exception ex)
			{
				// Query and row-reading errors are logged under their own key, and the connection
				// is still closed afterwards.
				registerError("ListaDeAutosFragment.ConnectionManager",ex);
			}
			connMLineasFragment.close();
		}
		catch(Exception ex)
		{
			// Reached when obtaining or closing the connection throws.
			registerError("ListaDeAutosFragment",ex);
		}
				
		// Set after the try blocks, so the page always gets a table, which is possibly empty.
		setElement(tvAutos);
	}
	
	//---------------------------------------------------------------------
	// Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
	private static String escapeSql(String value)
	{
		// A null value passes through. Backslashes and single quotes are doubled for use inside a
		// quoted SQL literal.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
