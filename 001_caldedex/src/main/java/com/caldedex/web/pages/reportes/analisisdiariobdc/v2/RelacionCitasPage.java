/*
 * Renders the 1:1 appointments summary: a banner with the date range built from del and al, then
 * four cards. The card values are not computed here; they are taken as-is from the request
 * parameters citas, ejecutivos, dias and conversion. No database connection is used.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RelacionCitasPage extends FormPage {
	/**
	 * Indexed with a 1-based month minus one, so month 3 maps to index 2, "Mar"; a month outside 1
	 * to 12 would fall outside the array.
	 */
	String[] meses = new String[] { "Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov", "Dic" };

	public RelacionCitasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		initApplicationFrame("Análisis Diario BDC - Relacion Citas 1:1", false, false);

		// Produces text such as "Del 5-Mar-2024 Al 9-Abr-2024" from the day, month and year parts
		// of del and al.
		String periodo = "Periodo de Relación Del " + getDayFrom(del) + "-" + meses[getMonthFrom(del) - 1] + "-"
				+ getYearFrom(del) + " Al " + getDayFrom(al) + "-" + meses[getMonthFrom(al) - 1] + "-" + getYearFrom(al);

		Layout layout = new Layout();

		layout.addRow();
		layout.addCol();
		layout.add(new HTMLDiv(null, null, null, "background: #2175AC; font-size: 20px; font-family: inherit; color: white; height: 35px; padding-top: 5px; margin-top: 2%; margin-bottom: 5%; ",null, periodo));
		layout.addRow();
		layout.addCol();
		layout.add(getInformation());

		super.add(layout);
	}

	/**
	 * Lays out three cards side by side in the first table, and places the conversion card alone
	 * in a second table indented further to the right. Both tables are wrapped in one div, so they
	 * render stacked.
	 */
	private HTMLElement getInformation() {
		HTMLTable table = new HTMLTable();
		table.addStyle("margin-left", "10%");

		HTMLTable table2 = new HTMLTable();
		table2.addStyle("margin-left", "31%");

		table.addRow();

		table.addCol();
		CardItem card;
		card = new CardItem(null, "card", CommonConstants.CardType.Yellow, null, getParameter("citas"), "", "Citas Registradas", "");
		card.addStyle("padding", "2px 4px 2px 4px;");
		card.addStyle("width", "93%");
		table.add(card);

		table.addCol();
		card = new CardItem(null, "card", CommonConstants.CardType.Blue, null, getParameter("ejecutivos"), "", "Ejecutivos con cita","");
		card.addStyle("padding", "2px 4px 2px 4px;");
		card.addStyle("width", "93%");
		table.add(card);

		table.addCol();
		card = new CardItem(null, "card", CommonConstants.CardType.Green, null, getParameter("dias"), "", "días naturales","");
		card.addStyle("padding", "2px 4px 2px 4px;");
		card.addStyle("width", "93%");
		table.add(card);

		table2.addRow();
		table2.addCol();
		card = new CardItem(null, "card", CommonConstants.CardType.Red, null, getParameter("conversion"), "Relacion Citas", "Citas por Ejecutivo", "");
		card.addStyle("padding", "2px 4px 2px 4px;");
		card.addStyle("margin-top", "15px");
		table2.add(card);

		HTMLDiv div = new HTMLDiv();
		div.add(table);
		div.add(table2);
		return div;
	}
}
