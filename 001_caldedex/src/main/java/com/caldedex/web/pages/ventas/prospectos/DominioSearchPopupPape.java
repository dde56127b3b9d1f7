/*
 * Suggests email domains. It reads the text typed in the control named by RequestControlId and
 * lists the matching domains in one column. It then writes the list into the container named by
 * ResponseContainerId. Query errors are logged, and the container is still refreshed, possibly
 * empty.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DominioSearchPopupPape extends CALDEDEXCommonComponents {
	public DominioSearchPopupPape(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(getQueryDominios())) {
					getResponseScript().createList(new String[]{ "DominioAutoText", "Dominio", "left", "100%"});

					while (connection.next()) {
						getResponseScript().createListRow("Dominio");
						getResponseScript().createListCell(connection.getString("Dominio"));// END-LIST-ROW
					}// END-WHILE
				}// END-IF
			}// END-TRY
			catch (Exception ex) {
				registerError("ProspectosSearchPopupPage.ConnectionManager", ex);
			}// END-CATCH
			// The inner catch absorbs query errors, so the connection is still closed.
			connection.close();
		}// END-TRY
		catch (Exception ex) {
			registerError("ProspectosSearchPopupPage", ex);
		}// END-CATCH

		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
	}

	private String getQueryDominios(){
		String consulta = "SELECT Dominio FROM sicopdb.emaildominios where ";
			   // Each space becomes a wildcard, so typing "mail co" searches Like '%mail%co%'.
			   consulta+= " Dominio Like '%" + getParameter(getParameter("RequestControlId")).replace("\\", "\\\\").replace("'", "''").replaceAll(" ", "%") + "%' ";
		return consulta;
	}
}// END CLASS
