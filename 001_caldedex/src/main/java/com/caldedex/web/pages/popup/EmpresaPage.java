/*
 * Builds a one-column list of distinct company names from the dealer's Prospectos that match the
 * typed text. It then swaps that list into the container the request names.
 */
package com.caldedex.web.pages.popup;

import com.caldedex.web.common.CALDEDEXCommonPage;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The reception's search by company: the companies of the dealer's prospects that begin with the text typed. */
public class EmpresaPage extends CALDEDEXCommonPage {

	public EmpresaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		getResponseScript().createList(new String[]{"EmpresaLista", "Empresa", "left", "60%"});
		// The text is read from the parameter named by RequestControlId. Spaces become % and a %
		// is appended, so "grupo a" matches Like "grupo%a%". A missing value becomes "null". At
		// most 100 rows come back, in alphabetical order.
		for (List<String> row : queryRows(getServerPoolName(), "Select Distinct Empresa From " + getDealerDatabase() + ".Prospectos Where Empresa Like ? Order By Empresa Limit 100",
				String.valueOf(getParameter(getParameter("RequestControlId"))).replace(' ', '%') + "%")) {
			getResponseScript().createListRow("Empresa");
			getResponseScript().createListCell(row.get(0));
		}
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
	}
}
