/*
 * Builds the BDC control-desk page: a filter form with a date range and a confirmation-type
 * selector, plus an empty results area below it. initFormFilters puts the form in a collapsible
 * filters panel and adds the layout from getResultsLayout to the same frame, then adds that frame
 * to the page, so it has to run after construction. The search button sends the form to the
 * results page URL, and that response fills the div named displayMesadeControl.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLParagraph;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage {
	/**
	 * appImage, appTitle and appName go to the base constructor, and appListTitle titles the frame
	 * built in initFormFilters.
	 */
	protected static final String appImage = "actions/operator.png";
	protected static final String appTitle = "Mesa de control BDC";
	protected static final String appName = "Mesa de control BDC";
	protected static final String appURL = appName + "/";
	protected static final String appListTitle = "Mesa de control BDC";
	protected static final String appFocusControl = "Mesa de control BDC";

	protected HTMLTd cellTotal;
	protected HTMLTd cellPorConfirmar;
	protected HTMLTd cellConfirmadas;

	public FormPage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		super(httpServletRequest, httpServletResponse, appImage, appTitle, appName);
        addLink(getStyle("stylemesadecontrol.css"));	
	}
	


	/**
	 * initApplicationFrame has to come first, because the filters panel and the results layout are
	 * both attached to frame, which that call prepares.
	 */
	public void initFormFilters() {
		initApplicationFrame(appListTitle, false, false);

		Layout filtersPanel = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros",  true);
		filtersPanel.addRow();
		filtersPanel.addCol("100%");
		
		form = addForm("An\u00e1lisis Diario BDC");
		form.addRow();
		form.addCol();
		// The start date defaults to day 1 of the current month and the end date defaults to
		// today, so a fresh page covers the month so far.
		form.add(getInputDate("FechaInicio", "Del", getCurrentYear(), getCurrentMonth(), 1));
		form.addCol();
		form.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
		
		form.addRow();
		form.addCol();
		form.add(getInputDate("FechaFin", "Al", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
		form.addCol();
		form.add(getInputText("txtDate2", "txtDate2", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "80px"));

		form.addRow();
		form.addCol();
		// These option values are sent as festatus. ResultsPage treats the empty value as no
		// filter and matches V, IV or D against tipo in tiposmesadecontrol.
		InputSelect filtroEstados = new InputSelect("festatus", "Buscar por tipo de confirmaci\u00f2n:", false);
		filtroEstados.addOption("", "(Todas)");
		filtroEstados.addOption("V", "Validas");
		filtroEstados.addOption("IV", "Invalidas");
		filtroEstados.addOption("D", "En duda");
		form.add(filtroEstados);

		Button submit = new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados");
		submit.addParameter("boton", "buscar");
		form.addRow();
		form.addCol("95%");
		form.addCol("2%");
		// Clicking submits the whole form, dates and festatus included, to resultspage.html.
		form.add(submit.submit("onclick", getURL("/mesadecontrolbdc/resultspage.html"), false));
		
		// The results layout is added to the frame before the form goes into its panel, and
		// nothing appears on the page until frame is added last.
		frame.add(getResultsLayout());
		filtersPanel.add(form);
		add(frame);
	}
	
	

	protected Layout getResultsLayout() {
		Layout resultsLayout = new Layout("98%", "100%");

		resultsLayout.addRow();
		resultsLayout.addCol();

		HTMLParagraph sParagraph = new HTMLParagraph("displayTitulo");
		resultsLayout.add(sParagraph);
		
		resultsLayout.addRow("100%");
		resultsLayout.addCol();
		// ResultsPage clears and refills this div by its id, displayMesadeControl, so both ids
		// must stay the same.
		HTMLDiv totalDetalle = new HTMLDiv("displayMesadeControl", null, null, "width: 100%;");
		
		resultsLayout.add(totalDetalle);
		
		return resultsLayout;
	}

	
}
