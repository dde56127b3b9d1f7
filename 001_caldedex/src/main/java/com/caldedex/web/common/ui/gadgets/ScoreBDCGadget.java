/*
 * Builds a BDC score gadget made of three parts. The first is a ScoreBDC component. The second is
 * a date filter bar with a search button. The third is a body stacking the top and bottom BDC
 * summary indicators, each built from the request.
 */
package com.caldedex.web.common.ui.gadgets;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.caldedex.web.common.ui.components.bdc.ScoreBDC;
import com.caldedex.web.common.ui.components.bdc.SummaryBDCBottomIndicators;
import com.caldedex.web.common.ui.components.bdc.SummaryBDCTopIndicators;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

public class ScoreBDCGadget extends CommonGadget {
	public ScoreBDCGadget(String title, HttpServletRequest request) {
		super("ScoreBDCGadget", "Score BDC", true, request);
		super.add(new ScoreBDC(request));
		//Filtros de inicio y fin
		Calendar inicioMenos30 = Calendar.getInstance();
        inicioMenos30.set(Calendar.YEAR, getCurrentYear());
        inicioMenos30.set(Calendar.MONTH, (getCurrentMonth() - 1));
        // Starts from today and steps back 30 days. Calendar.add rolls into the previous month or
        // year as needed, so on the 5th the start falls in the prior month.
        inicioMenos30.set(Calendar.DATE, getCurrentDay());
        inicioMenos30.add(Calendar.DAY_OF_MONTH, -30);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");  
        String inicioF = format1.format(inicioMenos30.getTime()); 
		InputDate inicio = new InputDate("InicioScore", "Del", inicioF );
		// The end input gets today's year and month, with the day number plus one.
		InputDate fin = new InputDate("FinScore", "Al", getCurrentYear(), getCurrentMonth(), getCurrentDay()+1);
		Button search = new Button("SearchScore", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
		// The search button submits with an empty path given to getURL.
		search.submit("onclick", getURL(""), false);
		Layout filtro = new Layout();
        filtro.addRow();
        filtro.addCol("20%");
        filtro.add(inicio);
        filtro.addCol("20%");
        filtro.add(fin);
        filtro.addCol("55%");
        filtro.addCol("5%");
        filtro.add(search);
        
        
        topContainer.add(filtro);
        
        
        Layout bottom = new Layout();
		bottom.addRow();
        bottom.addCol();
        bottom.add(new SummaryBDCTopIndicators (request, 5));
		bottom.addRow();
        bottom.addCol();
        bottom.add(new SummaryBDCBottomIndicators(request, 5));
		bottomContainer.add(bottom);		
	}
}
