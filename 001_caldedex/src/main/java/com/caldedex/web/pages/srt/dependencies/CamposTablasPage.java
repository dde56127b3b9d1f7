/*
 * Looks up the table a chosen field belongs to and writes that table id into the row's IdTabla
 * control, with the row taken from IXParameter. The field id is read from the row's IdCampo
 * control, and the lookup runs on the dealer database's pool.
 */
package com.caldedex.web.pages.srt.dependencies;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CamposTablasPage extends CALDEDEXCommonPage{

	public CamposTablasPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		
		String s = "";
		String IdTabla = "";
		String IdTablaParameter = "";

		if(isValidParameters("IdTablaSelect2"))
			IdTablaParameter = getParameter("IdCampo" + getParameter("IXParameter"));
		
		
			try
			{
				ConnectionManager connection;
				
				connection = getConnectionManager(getPoolName(getDealerDatabase()));
				// The inner try stops query errors from skipping close, so the connection is
				// released even when the lookup fails.
				try
				{
					if(connection.executeQuery("Select IdTabla from " + getSessionValue("BaseDeDatos") + ".campos where IdCampo='" + escapeSql(IdTablaParameter) + "'"))
						if(connection.next())
							IdTabla = connection.getString("IdTabla");

				}
				catch (Exception e) 
				{
					registerError("initGrid.ConnectionManager", e);
				}
				connection.close();
			}
			catch (Exception e) 
			{
				registerError("initGrid", e);
			}

					
		// With no matching field or on any error, IdTabla stays empty and the control is cleared.
		getResponseScript().setControlValue("IdTabla" + getParameter("IXParameter"), IdTabla);
	}

	// Escapes backslashes and single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
