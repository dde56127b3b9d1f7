/*
 * Lists the twelve BDC indicators, in the same order as the KPI radar chart, as a summary panel
 * titled "Bottom N de indicadores", where N is the bottom argument; every entry starts with an
 * empty value, and the literal 3 is passed through to SummaryIndicators unchanged.
 */
package com.caldedex.web.common.ui.components.bdc;

import com.caldedex.web.common.ui.components.SummaryIndicators;

import javax.servlet.http.HttpServletRequest;

public class SummaryBDCBottomIndicators extends SummaryIndicators {

	public SummaryBDCBottomIndicators(HttpServletRequest request,int bottom) {
		super("SummaryBDCBottomIndicators", "Bottom "+bottom+" de indicadores", 3, request);
		
		addSummary("Citas", "");
		addSummary("Contactos", "");
		addSummary("Tiempo Prom. Atenci\u00f3n","");
		addSummary("Tiempo Prom. Contacto", "");
		addSummary("Citas Confirmadas", "");
		addSummary("Relaci\u00f3n Prosp/Operador", "");
		addSummary("Show","");
		addSummary("Citas Vendidas","");
		addSummary("Promedio de Actividad Visita", "");
		addSummary("Promedio de Actividad Contacto","");
		addSummary("80/20 Citas", "");
		addSummary("80/20 Contactos", "");
		
	}

}
