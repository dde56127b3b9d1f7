/*
 * Renders a read-only summary of one distributor. The constructor places a single full-height
 * table cell around a scrollable div that holds a SummaryView. The view's properties come from one
 * query that joins the distributor with its country and locality names. The distributor id comes
 * from the request, and it is escaped before being concatenated into the SQL.
 */
package com.caldedex.web.pages.marketing.distribuidores;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.views.SummaryView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Sumary extends FormPage
	{

		
		public Sumary( HttpServletRequest request, HttpServletResponse response)
		{
			super( request, response);
			setElement( getHTMLTableSummary());
		}
		
		protected HTMLTable getHTMLTableSummary() 
		{
			String IdDistribuidor = "";
					
			// An absent or invalid parameter leaves the id empty, so the query searches for
			// IdDistribuidor=''.
			if ( isValidParameter("IdDistribuidor"))
				IdDistribuidor = getParameter("IdDistribuidor");
			
			
			HTMLTable oCont = new HTMLTable( null, className + "toolbarcontainer", null, "height: 100%; width: 100%;");
			//Summary
			oCont.addRow();
			oCont.addCol( null, null, null, "height:100%;");
			oCont.add( getSummaryViewSummary( IdDistribuidor));
			
			return oCont;
		
		}
		protected HTMLDiv getSummaryViewSummary( String IdDistribuidor) 
		{
		HTMLDiv oDiv = new HTMLDiv( id + "Summary", null, null, "height: 100%; overflow: auto; width: 100%;");
			
			SummaryView oSummary = new SummaryView( "ProspectosSummary", "Datos del Distribuidor");
			
			// Retrieve summary data.
			try
			{
				// The summary reads from the BDC pool, while ResultsPage uses the server pool.
				ConnectionManager oMan = getConnectionManager( getBDCPoolName());
				
				try
				{
					// Only the first matching row is read. If the query fails or matches nothing,
					// no property is added.
					if ( oMan.executeQuery( getSummarySentenceSummary( IdDistribuidor)) && oMan.next())
					{
						// IdDistribuidor
						oSummary.addPropertyValue( "Clave Distribuidor", 
								oMan.getString("IdDistribuidor"));
						// Nombre
						oSummary.addPropertyValue( "Nombre", 
								oMan.getString("Nombre"));
						// Razon Comercial
						oSummary.addPropertyValue( "Razón Comercial", 
								oMan.getString("RazonComercial"));
						// Razon Social
						oSummary.addPropertyValue( "Razón Social", 
								oMan.getString("RazonSocial"));
						// Pais
						oSummary.addPropertyValue( "País", 
								oMan.getString("pais"));
						// Localidad
						oSummary.addPropertyValue( "Localidad", 
								oMan.getString("localidad"));
						// Colonia
						oSummary.addPropertyValue( "Colonia", 
								oMan.getString("Colonia"));
						// Delegacion
						oSummary.addPropertyValue( "Delegación", 
								oMan.getString("Delegacion"));
						// Cp
						oSummary.addPropertyValue( "Código Postal", 
								oMan.getString("CP"));
						// Lada
						oSummary.addPropertyValue( "Lada", 
								oMan.getString("Lada"));
						// Telefonos
						oSummary.addPropertyValue( "Teléfonos", 
								oMan.getString("Telefonos"));
						// Pag WEB
						oSummary.addPropertyValue( "Pagina WEB", 
								oMan.getString("PaginaWEB"));
						
					}
				}
				catch ( Exception ex)
				{
					registerError( "initGrid.ConnectionManager", ex);
				}
				
				// Close runs after the inner catch, so a failure while reading still releases the
				// connection.
				oMan.close();
			}
			catch ( Exception ex)
			{
				registerError( "initGrid", ex);
			}
			
			// The view is added even when loading failed, so the panel is always part of the page.
			oDiv.add( oSummary);
			
			return oDiv;
	}

		  
		/**
		 * The implicit comma joins drop any distributor whose country or locality row is missing,
		 * which yields no summary. Only the id comes from the request.
		 */
		public String getSummarySentenceSummary( String IdDistribuidor)
		{
			
			return 
				"SELECT \n" +
				"    a.IdDistribuidor,\n" +
				"    a.Nombre,\n" +
				"    a.RazonComercial,\n" +
				"    a.RazonSocial,\n" +
				"    b.Nombre as pais, c.Nombre as localidad,\n" +
				"    a.Colonia,\n" +
				"    a.Delegacion,\n" +
				"    a.CP,\n" +
				"    a.Lada,\n" +
				"    a.Telefonos,\n" +
				"    a.PaginaWEB\n" +
				"    FROM\n" +
				"    " + getBDCDatabaseName() + ".distribuidores a, \n" +
				"    " + getBDCDatabaseName() + ".paises b, \n" +
				"    " + getBDCDatabaseName() + ".localidades c\n" +
				"    where IdDistribuidor='" + escapeSqlLiteral(IdDistribuidor) + "'" +
				"    and  a.idpais=b.idpais" +
				"    and a.IdLocalidad=c.IdLocalidad"
				;
		}

		/**
		 * Doubles backslashes and single quotes so a quote in the value is read as part of the
		 * literal; for example AB'1 becomes AB''1. A null value is returned as null.
		 */
		private static String escapeSqlLiteral(String value)
		{
			return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
		}


}
