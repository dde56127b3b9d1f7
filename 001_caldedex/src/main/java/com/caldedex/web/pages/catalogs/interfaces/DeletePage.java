/*
 * Loads the interface-user row by request primary keys. It then saves a distributor-interface row
 * built from that row's Interfaz and the Activo parameter, and returns to the interfaces index.
 */
package com.caldedex.web.pages.catalogs.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage
{
	public DeletePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response);

		initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[]{usuarios});

		DistribuidoresInterfaces distribuidoresinterfaces = new DistribuidoresInterfaces(getDatasource(getServerPoolName()),"sicopdb");

		// usuarios is the FormPage field. The search above repositions it by the request keys, so
		// Interfaz is read from the matched row.
		distribuidoresinterfaces.setValue("IdInterfaz", usuarios.getValue("Interfaz"));
		distribuidoresinterfaces.setValue("Activo", getParameter("Activo"));
		
		updateRequest("/catalogs/interfaces/index.html",false,new Table[]{distribuidoresinterfaces});
	}
}
