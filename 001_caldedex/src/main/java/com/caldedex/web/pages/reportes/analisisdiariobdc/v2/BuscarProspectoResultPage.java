/*
 * Reuses DetallesPage to build the detail table. The response script then empties
 * DivProspectoSearch and fills it with that table's content.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BuscarProspectoResultPage extends DetallesPage  {

	public BuscarProspectoResultPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().cleanContainer("DivProspectoSearch");
		getResponseScript().setContainerContent("DivProspectoSearch", getDataTableDetalle().getContent());		
	}

}
