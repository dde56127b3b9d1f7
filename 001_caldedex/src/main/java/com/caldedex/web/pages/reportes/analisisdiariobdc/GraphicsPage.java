/*
 * Renders a pie chart page for the daily BDC analysis, meant to sit in a parent-window dialog. The
 * constructor first copies the incoming filter parameters into page parameters. It then loads the
 * chart scripts and builds a form with an indicator select that resubmits to the results-graphic
 * URL on change. Last, it adds a layout in which a ResultsGraphicPage is handed the chart and a
 * results div. The indicator defaults to 6 when tipoResult is "Rechazados" and to 1 otherwise,
 * unless the request carries a nonempty IndicadorAgraficar.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.amcharts.web.AMChart;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GraphicsPage extends FormPage {

	
	public GraphicsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		getAddParametros();
		addScriptReference(this.getURL("amcharts/amcharts.js"));
		addScriptReference(this.getURL("amcharts/pie.js"));
		addLink(getStyle("tableview.css"));
		// The title is TituloGrafica followed by a fixed suffix; a missing TituloGrafica leaves
		// whatever getParameter returns at the front.
		initApplicationFrame(getParameter("TituloGrafica") + " - Grafica Analisis Diario BDC", false, false);
		form = this.addForm("AnalisisDiarioBDCgraphics");
		form.addRow();
		form.addCol("30%");
		form.add(getIndicadorGraficas(getParameter("tipoResult")));
		form.addCol("70%");
		frame.add(form);
		frame.add(getResultsLayout());
		// Clicking runs window.parent.dialog.hide(), which closes the dialog in the parent window
		// that contains this page.
		frame.addButton(this.getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior")
		.addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
		
		super.add(this.frame);
	}
	
	/**
	 * Lays out a 400px row with the chart in 60% and the results div in 40%. A ResultsGraphicPage
	 * built from the same request and response receives tipoResult, the chosen indicator, true,
	 * the chart and the div.
	 */
	protected Layout getResultsLayout()
	{
	  Layout layout = new Layout();
	  layout.addRow("400px");
	  layout.addCol("60%");
	  AMChart chart = new AMChart("graphicsPie", CommonConstants.AMChartsType.Pie, "100%", "400px");
	  layout.add(chart);
	  layout.addCol("40%");
	  HTMLDiv div = new HTMLDiv("graphicsResultsContainer", null, null, "width: 100%;");
	  layout.add(div);
	  ResultsGraphicPage grafico = new ResultsGraphicPage(request, response);
	  // Indicator choice: a nonempty IndicadorAgraficar such as "3" is parsed to 3. If it is
	  // absent or empty, "Rechazados" gives 6 and any other tipoResult gives 1.
	  grafico.getGeneraGrafica(getParameter("tipoResult"), 
			  (this.isValidParameter("IndicadorAgraficar") && !"".equals(getParameter("IndicadorAgraficar"))) ? (getParameterInteger("IndicadorAgraficar")) : ("Rechazados".equals(getParameter("tipoResult"))) ? 6 : 1,
					  true, chart, div);
	  return layout;
	}
	
	private InputSelect getIndicadorGraficas(String tipoColumna) {
		// Uses the same default rule as getResultsLayout but in string form; keep the two in step
		// so the selected option matches the plotted indicator.
		InputSelect indicadorGrafica = 
				this.getInputSelect("IndicadorAgraficar", "Indicador a graficar", 
			(this.isValidParameter("IndicadorAgraficar") && !"".equals(getParameter("IndicadorAgraficar"))) ? (getParameter("IndicadorAgraficar")) : ("Rechazados".equals(tipoColumna)) ? "6" : "1" );
		indicadorGrafica.addOption("1", "AUTO");
		indicadorGrafica.addOption("2", "TIPO COMPRA");
		indicadorGrafica.addOption("3", "TIPO DE PRIMER CONTACTO");
		indicadorGrafica.addOption("4", "TIPO NEGOCIO");
		indicadorGrafica.addOption("5", "FUENTE");
		// Option 6 exists only for "Rechazados", which is the only case where 6 is the default.
		if ("Rechazados".equals(tipoColumna))
			indicadorGrafica.addOption("6", "TIPO RECHAZO");
		indicadorGrafica.submit("onchange",this.getURL("analisis/diariobdc/resultsgraphic.html"),false);
		indicadorGrafica.setRequired(false);
		return indicadorGrafica;
	}
	
	/**
	 * Copies a fixed set of parameters unconditionally, then copies the optional filters only when
	 * they are valid. AnalizarDPor is added once as an integer and again as a string when the
	 * request holds a valid value.
	 */
	private void getAddParametros() {
		addParameter("IdConcepto", getParameter("IdConcepto"));
    	addParameter("IdAgrupar", getParameter("IdAgrupar"));
    	addParameter("tipoResult", getParameter("tipoResult"));
    	addParameter("AnalisisDiarioBDC", getParameterBoolean("AnalisisDiarioBDC").booleanValue());
    	addParameter("AgruparPor", getParameterInteger("AgruparPor"));
    	addParameter("AnalizarDPor", getParameterInteger("AnalizarDPor"));
    	addParameter("DetalleBDC", getParameterBoolean("DetalleBDC").booleanValue());
    	addParameter("IdSesionToken",getParameter("IdSesionToken"));
    	addParameter("tipoColumna", getParameterInteger("tipoColumna"));
    	addParameter("TituloGrafica", getParameter("TituloGrafica"));
    	addParameter("FechaInicioYear", getParameter("FechaInicioYear"));
    	addParameter("FechaInicioMonth", getParameter("FechaInicioMonth"));
    	addParameter("FechaInicioDay", getParameter("FechaInicioDay"));
    	addParameter("FechaFinYear", getParameter("FechaFinYear"));
    	addParameter("FechaFinMonth", getParameter("FechaFinMonth"));
    	addParameter("FechaFinDay", getParameter("FechaFinDay"));
    	if (this.isValidParameter("AgruparDPor"))
    		addParameter("AgruparDPor", getParameter("AgruparDPor"));
		if (this.isValidParameter("AnalizarDPor"))
			addParameter("AnalizarDPor", getParameter("AnalizarDPor"));
		if (this.isValidParameter("IdDistribuidor"))
			addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
		if (this.isValidParameter("IdEjecutivo"))
			addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		if (this.isValidParameter("IdAuto"))
			addParameter("IdAuto", getParameter("IdAuto"));
		if (this.isValidParameter("IdTipoPrimerContacto"))
			addParameter("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
		if (this.isValidParameter("IdTipoDeNegocio"))
			addParameter("IdTipoDeNegocio", getParameter("IdTipoDeNegocio"));
		if (this.isValidParameter("IdFuente"))
			addParameter("IdFuente", getParameter("IdFuente"));
		if (this.isValidParameter("IdSubcampana"))
			addParameter("IdSubcampana", getParameter("IdSubcampana"));
	}
}
