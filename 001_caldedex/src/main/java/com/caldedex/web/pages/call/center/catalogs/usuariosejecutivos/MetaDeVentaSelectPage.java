/*
 * For a valid session, reads the goals stored in MetaVenta for the requested executive, sale type,
 * car and period. Each Meta is written into the control named M plus its Mes, so Mes 3 fills M3.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetaDeVentaSelectPage  extends FormPage
{
	public MetaDeVentaSelectPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		if(isValidSession())
		{
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			
			
			String s="";
			int count =0;
			s= "Select Mes, Meta From " + getDealerDatabase() + ".MetaVenta where IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"' And IdTipoDeVenta='" + escapeSql(getParameter("IdTipoDeVenta"))+"' And IdAuto='" + escapeSql(getParameter("IdAuto"))+"' And Periodo='" + escapeSql(getParameter("Periodo"))+"';";
		
			if(connection.executeQuery(s))
			{

				while(connection.next())
				{
						getResponseScript().setControlValue("M"+connection.getString("Mes"), connection.getString("Meta"));
						count++;
				}

				// When the query succeeds but returns no rows, all twelve controls M1 to M12 are
				// set to 0.0. A failed query leaves them untouched.
				if(count==0)
				{

					for(int i=1; i<13; i++)
					{
						getResponseScript().setControlValue("M"+i, 0.0);
					}
				}
			}

			connection.close();
		}
	}

	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
