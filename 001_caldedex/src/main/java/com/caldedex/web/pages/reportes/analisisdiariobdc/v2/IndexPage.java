/*
 * Builds the filter page of the daily BDC analysis report and, below it, a results component
 * chosen by system parameters. The constructor creates the application frame, then initFilters
 * assembles two framed sections (analysis criteria and filters) inside a scrolling panel, with a
 * search button that submits to the results page. Many rows and selects get ids and start hidden
 * so the client script adbdc.js can toggle them. Selects with submitDependency refill the selects
 * that depend on them: Origen to Marcas to Distribuidores, ROM to DOM, and brand groups to auto
 * brands. The parameters OcultarPerspectivaResumen, Cubo2.0 and ReporteFotorafia decide which date
 * and filter blocks are visible at load and which results component is added.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTr;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.AnalisisDiarioBDCBI;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.AnalisisDiarioBDCBIFotografia;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Members such as poolName, database, brandDatabase, ids, distribuidorOrigen, nuevoFlujoCac,
 * isBDCIntermedio and frame are not declared here, so they come from FormPage or its parents.
 */
public class IndexPage extends FormPage {
	
	/*********************************************************** getFrameRangoDeFechas **********************************************************/
		
	
	private Frame getFrameRangoDeFechas(String title) {
		Frame container = new Frame("FrameRangoDeFechas", title);
		
		Layout layout = new Layout();
		layout.addRow();
			layout.addCol("40%");
			InputSelect select = new InputSelect("Perspectiva", changelanguage("Perspectiva"), false);
			select.addEvent("onchange","mostrarAnalizarPor();");
				// The summary option is offered unless OcultarPerspectivaResumen is "1". With
				// PerspectivaCAC on it splits into value 1 (standard) and value 4 (CAC), so the
				// option values do not follow the display order.
				if(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPerspectivaResumen"))) {												
					if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "PerspectivaCAC"))) {
						select.addOption("1", changelanguage("Resumen (Standard)"));
						select.addOption("4", changelanguage("Resumen CAC (Beta)"));
					} else {
						select.addOption("1", changelanguage("Resumen"));
					}
				}
				
				if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "Cubo2.0"))) {
					select.addOption("5", changelanguage("Cierre al dia anterior"));
				}	
				
				 if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReporteFotorafia"))) {
					select.addOption("6", changelanguage("Fotografia"));
				}	
				 
				select.addOption("2", changelanguage("Productividad"));
				// Consumo Pools is left out when the session distributor id equals the brand id
				// followed by "000". For example, IdMarca 12 and IdDistribuidor 12000 hide it,
				// while IdDistribuidor 12001 shows it.
				if(!(getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")))
					select.addOption("3", changelanguage("Consumo Pools"));
			layout.add(select);
			
			layout.addCol("60%");		
			select = new InputSelect("AnalizarPor", changelanguage("Analizar por"), false);
			
			// AnalizarPor is hidden whenever the summary perspective is available or either BI
			// report is enabled. It therefore shows at load only when the summary is hidden and
			// both Cubo2.0 and ReporteFotorafia are off.
			if(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPerspectivaResumen")) ||
			   "1".equals(getParametroDeSistema("ReporteDiarioBDC", "Cubo2.0")) ||
			   "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReporteFotorafia"))) 
				
				select.setVisiblity(false);
			
			select.addOption("1", changelanguage("Marca"));
			select.addOption("2", changelanguage("Distribuidor"));
			select.addOption("3", changelanguage("Grupos de trabajo"));
			select.addOption("4", changelanguage("Ejecutivo"), true);
			select.addOption("5", changelanguage("Fuente"));
			select.addOption("6", changelanguage("Subcampaña"));
			layout.add(select);
			
			// This row always starts hidden. It has an id so the page script can reveal it; no
			// server-side code here ever shows it.
			HTMLTr row = layout.addRow();
			row.setId("TipoFechaBusqueda");
			row.addStyle("display", "none");
				layout.addCol();
					InputOptions options = new InputOptions("FechaBusqueda", "Calcular por", 2, "1");
				options.addOption("1", changelanguage("Fecha de Primer Contacto"));
				options.addOption("2", changelanguage("Fecha de Registro"));
				layout.add(options);
			row = layout.addRow();
			row.setId("TipoDePeriodoBusqueda");
			
			// This condition is the exact negation of the one that hides the FiltrosFechasBI row.
			// At load, one and only one of the two period blocks is visible.
			if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPerspectivaResumen")) && ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "Cubo2.0")) || "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReporteFotorafia"))) )
				row.addStyle("display", "none");
			
			layout.addCol();
			select = new InputSelect("TipoDePeriodo", changelanguage("Filtrar por"), false);
			select.addEvent("onchange", "mostrarRangoDeFechas()");
			select.addOption("1", changelanguage("Hoy"));
			select.addOption("2", changelanguage("Semana"));
			select.addOption("3", changelanguage("Mes"), true);
			select.addOption("4", changelanguage("Bimestre"));
			select.addOption("5", changelanguage("Trimestre"));
            if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "Periodo6meses"))){
                select.addOption("6", changelanguage("Semestre"));
            }
			// The custom range uses value 10, not the next number in sequence, so the Semestre
			// option can be toggled by its own parameter without shifting this value.
			if(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPeriodoRangos")))
				select.addOption("10", changelanguage("Rango"));
		layout.add(select);
		// Both helpers append their rows after the period select, so the BI date row comes before
		// the custom range row in the layout.
		addFiltrosFechasBI(layout);
		addRangoFechas(layout);
		container.add(layout);		
		
		// The prospect search dialog is offered to any distributor whose id is not the brand id
		// plus "000". A brand-level session sees it only when DetallesCoorporativo is "1".
		if(!(getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) || "1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
			container.addLeftButton("buscarProspectoButton", getSystemImage("actions/search.png"), 
									changelanguage("Buscar Prospecto"), changelanguage("Buscar Prospecto"), CommonConstants.ButtonsType.Default) 
					 .openModalDialog("onclick", "Busqueda de Prospectos - Analisis Diario BDC", getURL("analisis/diario/bdc/buscar/prospecto.html"))
					 .addParameter("backBusquedaProspecto", "1")
					 .addParameter("ValidarShow", "1");
		}

		
		return container;
	}
	
	/**
	 * Builds the hidden Del/Al date inputs in a nested layout and wraps them in the
	 * FiltrosFechasRangoFechas row. That row starts hidden, so the inputs stay out of sight until
	 * the page script shows it.
	 */
	private void addRangoFechas(Layout layout){
		Layout container = new Layout();
		HTMLTr row = container.addRow();
		 row.setId("RangoDeFechasDel");
		 row.addStyle("display","none");	
			container.addCol();
			// The month is zero-padded by hand, and the day is fixed at 01. Month 3 becomes "03",
			// so Del starts at the first day of the current month; Al below pads both the month
			// and the day, for example day 7 becomes "07".
			String formatDate = getCurrentYear() + "-" + (getCurrentMonth() < 10 ? "0" + getCurrentMonth() : getCurrentMonth()) + "-01";
			container.add(getInputDate("FechaDel", changelanguage("Del"), formatDate, getCurrentYear(), getCurrentYear() - 1));
		
		container.addCol();
		row = container.addRow();
		 row.setId("RangoDeFechasAl");
		 row.addStyle("display","none");
			container.addCol();
			formatDate = getCurrentYear() + "-" + (getCurrentMonth() < 10 ? "0" + getCurrentMonth() : getCurrentMonth()) + "-" + (getCurrentDay() < 10 ? "0" + getCurrentDay() : getCurrentDay());
			container.add(getInputDate("FechaAl", changelanguage("Al"), formatDate, getCurrentYear(), getCurrentYear() - 1));
		
		container.addCol();
		
		row = layout.addRow();
		row.setId("FiltrosFechasRangoFechas");
		row.addStyle("display", "none");
		layout.addCol();
		layout.add(container);			
	}

 	/**
 	 * Builds the month, day and year selects of the BI reports, a label describing the chosen
 	 * period, and hidden inputs that carry the parts of two configured dates to the page. Each
 	 * select calls periodoBI() when it changes.
 	 */
 	private void addFiltrosFechasBI(Layout layout){
 		
 		Layout container = new Layout();
			container.addRow();
				container.addCol();
				InputSelect select = new InputSelect("mesBI", changelanguage("Mes"), String.valueOf(getCurrentMonth()),false);
				select.addEvent("onchange", "periodoBI();");
				select.addOption("1", changelanguage("Enero"));
				select.addOption("2", changelanguage("Febrero"));
				select.addOption("3", changelanguage("Marzo"));
				select.addOption("4", changelanguage("Abril"));
				select.addOption("5", changelanguage("Mayo"));
				select.addOption("6", changelanguage("Junio"));
				select.addOption("7", changelanguage("Julio"));
				select.addOption("8", changelanguage("Agosto"));
				select.addOption("9", changelanguage("Septiembre"));
				select.addOption("10", changelanguage("Octubre"));
				select.addOption("11", changelanguage("Noviembre"));
				select.addOption("12", changelanguage("Diciembre"));
			container.add(select);
				container.addCol();				
				select = new InputSelect("diaBI", changelanguage("Dia"), String.valueOf(getCurrentDay()),false);
				select.addEvent("onchange", "periodoBI();");
					// The day list always runs from 1 to 31, whatever the month; nothing on the
					// server side checks the chosen month's length.
					for(int i = 1; i <= 31; i++){
						select.addOption(String.valueOf(i), String.valueOf(i));
				}
			container.add(select);
			container.addCol();
				select = new InputSelect("anioBI", changelanguage("Año"), String.valueOf(getCurrentYear()),false);
				select.addEvent("onchange", "periodoBI();");
				// This gives six years: the current year and the five before it.
				for(int i = getCurrentYear()-5; i <= getCurrentYear(); i++){
					select.addOption(String.valueOf(i), String.valueOf(i));
				}
			container.add(select);
		 	// Index 0 is empty so that the month number, which runs from 1 to 12, can index the
		 	// name directly.
		 	String meses[] = { "", changelanguage("Enero"), changelanguage("Febrero"), changelanguage("Marzo"), changelanguage("Abril"), changelanguage("Mayo"), changelanguage("Junio"), 
		 					   changelanguage("Julio"), changelanguage("Agosto"), changelanguage("Septiembre"), changelanguage("Octubre"), changelanguage("Noviembre"), changelanguage("Diciembre") };
			container.addRow();
				container.addCol().addStyle("padding-top", "10px").addStyle("padding-bottom", "10px");
				// The initial label covers day 01 to today of the current month, with the day
				// zero-padded. The connecting word "de" is not passed through changelanguage.
				container.add(new HTMLLabel("textoPeriodoBI", null, null, "font-size: 17px;", null, changelanguage("Periodo") + " " + changelanguage("del") + " 01 " + changelanguage("al") + " " + (getCurrentDay()<10 ? "0"+getCurrentDay() : getCurrentDay()) + " de " + meses[getCurrentMonth()] + " de " + getCurrentYear() ));
			container.addRow();
				container.addCol();	
		
		String altaReporteBI="";
			
		// The parameter value is used only when it is non-empty and at least 10 characters long;
		// otherwise the fixed fallback is used. The substrings below therefore always have enough
		// characters to read.
		if(!"".equals(getParametroDeSistema("ReporteDiarioBDC", "BI_altaReporte")) && getParametroDeSistema("ReporteDiarioBDC", "BI_altaReporte").length()>=10)
			altaReporteBI = getParametroDeSistema("ReporteDiarioBDC", "BI_altaReporte");
		else
			altaReporteBI = "01-01-1900";
		
		
		String altaReporteFotografiaBI="";
		
		if(!"".equals(getParametroDeSistema("ReporteDiarioBDC", "BI_altaReporteFotografia")) && getParametroDeSistema("ReporteDiarioBDC", "BI_altaReporteFotografia").length()>=10)
			altaReporteFotografiaBI = getParametroDeSistema("ReporteDiarioBDC", "BI_altaReporteFotografia");
		else
			altaReporteFotografiaBI = "01-01-1900";
		
				// The value is read as DD-MM-YYYY by position: characters 0-1 are the day, 3-4 the
				// month and 6-9 the year. The separators at 2 and 5 are skipped without being
				// checked.
				container.add(new HTMLInput("errorBIdia", null, "type = 'hidden' value = '"+altaReporteBI.substring(0, 2 )+"'"));
				container.add(new HTMLInput("errorBImes", null, "type = 'hidden' value = '"+altaReporteBI.substring(3, 5 )+"'"));
				container.add(new HTMLInput("errorBIanio", null, "type = 'hidden' value = '"+altaReporteBI.substring(6, 10 )+"'"));
				
				container.add(new HTMLInput("errorFotografiadia", null, "type = 'hidden' value = '"+altaReporteFotografiaBI.substring(0, 2 )+"'"));
				container.add(new HTMLInput("errorFotografiames", null, "type = 'hidden' value = '"+altaReporteFotografiaBI.substring(3, 5 )+"'"));
				container.add(new HTMLInput("errorFotografiaanio", null, "type = 'hidden' value = '"+altaReporteFotografiaBI.substring(6, 10 )+"'"));
				
				
				
				container.addCol().addStyle("padding-top", "10px").addStyle("padding-bottom", "10px");
				// This red label starts empty and hidden. It has an id so the page script can fill
				// it in and show it.
				container.add(new HTMLLabel("errorPeriodoBI", null, null, "font-size: 13px; color: red; display: none;", null, ""));
			
		HTMLTr row = layout.addRow();
		row.setId("FiltrosFechasBI");
			// The BI date row is visible only when the summary is hidden and at least one BI
			// report is enabled, the mirror of the TipoDePeriodoBusqueda condition above.
			if(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPerspectivaResumen")) || (!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "Cubo2.0")) && !"1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReporteFotorafia")))){
				row.addStyle("display", "none");
			}
		layout.addCol();
		layout.add(container);		
	}
	
/*********************************************************** Fin getFrameRangoDeFechas **********************************************************/
	
	
	

	private Frame getFrameFiltros(String title){
		Frame container = new Frame("FrameFiltros", title);
		
		
		HTMLDiv divADBDC = new HTMLDiv("filtrosADBDC");
	    // The standard and BI filter divs use mirrored conditions, so at load only one of them is
	    // visible.
	    if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPerspectivaResumen")) && 
	    		("1".equals(getParametroDeSistema("ReporteDiarioBDC", "Cubo2.0")) || "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReporteFotorafia"))))
	    	divADBDC.addStyle("display" ,"none");
		divADBDC.add(addFiltrosADBDC());
		container.add(divADBDC);
		
		HTMLDiv divADBDCbi = new HTMLDiv("filtrosADBDCbi");
		if(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPerspectivaResumen")) || 
				(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "Cubo2.0")) && !"1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReporteFotorafia"))))
			divADBDCbi.addStyle("display" ,"none");
		divADBDCbi.add(addFiltrosADBDCbi());
		container.add(divADBDCbi);
		
		HTMLDiv divConsumo = new HTMLDiv("filtrosConsumo");
			// The Consumo Pools block is always hidden at load, whatever the parameters.
			divConsumo.addStyle("display" ,"none");			
			divConsumo.add(addFiltrosConsumoPools());
		container.add(divConsumo);				
		return container;
	}
	
	private Layout addFiltrosADBDC(){		
		Layout layout = new Layout();	
		
			layout.addRow();
			layout.addCol();
			// Origen is preselected with the IdDistribuidorBDC value of MonitorBDC. Its options
			// come from getSentenceOrigen, run on the BDC pool.
			InputSelect select = new InputSelect("IdDistribuidorOrigen", changelanguage("Origen"), getParametroDeSistema("MonitorBDC","IdDistribuidorBDC"), false);		
			select.addOptions(getBDCPoolName(), getSentenceOrigen());			
			select.submitDependency("onchange", getURL("analisis/diario/bdc/dependencies/marcas.html"));
			layout.add(select);
						
			layout.addRow();
			layout.addCol();		
			// Origen refills Marcas, and Marcas refills Distribuidores, forming a chain of
			// dependent selects.
			select = getSelectMarca();			
			select.submitDependency("onchange", getURL("analisis/diario/bdc/dependencies/distribuidores.html"));
			layout.add(select);
						
			// The corporate groups select is still built and filled, but its row is hidden.
			layout.addRow().addStyle("display", "none");
				layout.addCol();
				select = new InputSelect("IdGrupoCorporativo",	changelanguage("Grupos"), false);
				select.addOptions(getBDCPoolName(), getSentenceGruposCorporativos(), changelanguage("(TODOS)"));
			layout.add(select);
												
			layout.addRow();
			layout.addCol();		
			select = new InputSelect("IdDistribuidor", changelanguage("Distribuidores"), false);
			select.addOption("", changelanguage("(TODOS)"));
			layout.add(select);									
			
			layout.addRow();
			layout.addCol();			
			// The field is read-only, so its text can only change through the modal opened by the
			// button next to it.
			InputText text = new InputText("IdSalidaFuentesSubcampanas", changelanguage("Fuentes / Subcampañas"), 5, changelanguage("(TODOS)"), false);
			text.addAttributes("readonly");
			layout.add(text);
			layout.addCol();
			layout.add(addFiltroFuentesSubcampanasButton());
			layout.addRow();
				layout.addCol();				
				// These hidden inputs carry the chosen source and subcampaign ids with the form,
				// apart from the read-only text shown to the user.
				layout.add(new HTMLInput("IdFuente", null, "type='hidden'"));
				layout.add(new HTMLInput("IdSubcampana", null, "type='hidden'"));				
			
			// Stellantis sessions get a brand-group select, and their auto-brand select starts
			// with only "(Todas)" until that group select fills it. Other sessions with
			// HabilitarMultimarca get the brands tied to their session distributor directly.
			if (isStellantis()) {
					layout.addRow();
						layout.addCol();											
				layout.add(getSegmentacionStellantis());					
			
				layout.addRow();
					layout.addCol();
				select = new InputSelect("IdMarcaAuto", changelanguage("Marcas-Auto de Interes"), false);				
				select.addOption("", "(Todas)");									
				layout.add(select);
			} else if (getSessionBoolean("HabilitarMultimarca")) {
	   		layout.addRow();
				layout.addCol();				
				select = new InputSelect("IdMarcaAuto", changelanguage("Marcas-Auto de Interes"), false);			
				select.addOptions(getServerPoolName(), "SELECT m.IdMarca, m.Nombre FROM Sicopdb.DistribuidoresMarcas dm INNER JOIN Sicopdb.Marcas m ON dm.IdMarca = m.IdMarca WHERE dm.IdDistribuidor = '"+ getSessionValue("IdDistribuidor") +"';", changelanguage("(TODOS)"));
				layout.add(select);
				}
						
				layout.addRow();				
				layout.addCol();				
				select = new InputSelect("IdTipoDeVenta", changelanguage("Tipo De Venta"), false);
				// The type name serves as both option value and label. The inner join with
				// AnalisisDiarioBDCProspectos keeps only the types that occur among the prospects,
				// and Group By removes duplicate names.
				select.addOptions(poolName, "Select a.Nombre, a.Nombre " + 
						"From " +
						brandDatabase + ".TiposDeVenta a Inner Join " +
						database + ".AnalisisDiarioBDCProspectos b On (a.IdTipoDeVenta = b.IdTipoDeVenta) " +
						"Group By a.Nombre " +
						"Order By a.Nombre;", changelanguage("(TODOS)"));
				layout.add(select);
			
			// The three Tipo Primer Contacto parameters are checked in priority order, so at most
			// one variant of the select is built even if more than one is set.
			if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
				layout.addRow();
					layout.addCol();
				select = new InputSelect("IdTipoPrimerContacto", changelanguage("Tipo Primer Contacto"), false);
					select.addOptions(poolName, 
										"select IdTipoPrimerContacto, Nombre from " + brandDatabase + ".ListaDeTiposDePrimerContactoReporte;", changelanguage("(TODOS)"));
				layout.add(select);
			} else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
				layout.addRow();
					layout.addCol();
				select = new InputSelect("IdTipoPrimerContacto", changelanguage("Tipo Primer Contacto"), false);
					// Option values here join PrimerContacto and IdTipoPrimerContacto with a dash.
					// For example, 1 and 5 give "1-5", unlike the plain ids of the other two
					// variants.
					select.addOptions(poolName, 
										"Select Concat(PrimerContacto,'-',IdTipoPrimerContacto), Nombre From " + brandDatabase + ".TiposDePrimerContacto Where Activo = 1 Order By Nombre;", changelanguage("(TODOS)"));				
			
				layout.add(select);
			} else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {					
				layout.addRow();
					layout.addCol();
			select = new InputSelect("IdTipoPrimerContacto", changelanguage("Tipo Primer Contacto"), false);
				select.addOption("", changelanguage("(TODOS)"));
				select.addOption("1", changelanguage("Digital"));
				select.addOption("2", changelanguage("Cartera"));
			layout.add(select);
			}
			
			if("1".equals(getParametroDeSistema("Habilitar", "PautaOfertaComercial"))){
				layout.addRow();
				layout.addCol();
				select = new InputSelect("IdPauta", changelanguage("Pauta"), false);
				select.addOptions(poolName, "SELECT IdPauta, Nombre FROM " + brandDatabase + ".Pauta", changelanguage("(TODOS)"));				
				layout.add(select);
				
				layout.addRow();
				layout.addCol();
				select = new InputSelect("IdOfertaComercial", changelanguage("Oferta Comercial"), false);				
				select.addOptions(poolName, "SELECT IdOfertaComercial, Nombre FROM " + brandDatabase + ".OfertaComercial", changelanguage("(TODOS)"));				
				layout.add(select);
			}			
			
			if("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados"))){
				layout.addRow();
				layout.addCol();
				select = new InputSelect("filtroHintCard", changelanguage("Leads Con Hint Card"), false);
				select.addOption("", changelanguage("(TODOS)"));
				select.addOption("1", changelanguage("SI"));
				select.addOption("0", changelanguage("NO"));
				layout.add(select);	
				
				layout.addCol();
				select = new InputSelect("filtroConsultaHintCard", changelanguage("Leads Con Consulta Hint Card"), false);
				select.addOption("", changelanguage("(TODOS)"));
				select.addOption("1", changelanguage("SI"));
				select.addOption("0", changelanguage("NO"));
				layout.add(select);
			}
			
			// The origin filter appears only when both the new CAC flow and the intermediate BDC
			// flag are set. Its two labels are taken from MonitorBDC parameters.
			if(nuevoFlujoCac && isBDCIntermedio) {
				layout.addRow();
				layout.addCol();
				select = new InputSelect("filtroOrigenCAC", changelanguage("Origen de los Prospectos"), false);
				select.addOption("", changelanguage("(TODOS)"));
				select.addOption("1", getParametroDeSistema("MonitorBDC", "DistribuidorOrigen"));
				select.addOption("0", getParametroDeSistema("MonitorBDC", "DistribuidorBDCIntermedio"));
				layout.add(select);
			}
			
			// Only the row's visibility depends on SegCarteraLeadNoVendidos. The IdOrigenCaida
			// select is always built, so the form carries it even when the row is hidden.
			if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
			layout.addRow();									
			}else{
				layout.addRow().addStyle("display", "none");
			}
			layout.addCol();
			select = new InputSelect("IdOrigenCaida", changelanguage("Tipo de Prospectos"), false);
			select.addOption("1", "Leads", true);	
			select.addOption("2", "Sembrados");
			
			if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltrosSegNoVendidos"))){
				select.addOption("3", "Seg. No Vendidos");
			}			
			layout.add(select);
			
			// The attempts row starts hidden even when enabled; it has an id so the page script
			// can reveal it.
			if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroSegmentacionIntentos"))){
				HTMLTr row = layout.addRow();
				row.setId("IdSegmentacionIntentos");
				row.addStyle("display", "none");
				layout.addCol();
				layout.add(getSegmentacionIntentos());
			}
			
			layout.addRow();
			layout.addCol();				
			select = new InputSelect("IdHorario", changelanguage("Tipo de Horario"), false);					
			select.addOptions(poolName, "SELECT IdHorario, Nombre FROM " + getCorporateDatabase() + ".Horarios", changelanguage("(TODOS)"));				
			layout.add(select);
			
			
			
			// The CAC filters are added to this same layout, so they show up as further rows below
			// Horario.
			if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltrosCAC"))) {
				addFiltrosResumenCAC(layout);
			}
		return layout;
	}	
	
	/**
	 * Builds the attempts select with buckets of three, up to the highest Intento stored. If the
	 * query fails or returns no row, intentosMax stays 0 and the select has no options.
	 */
	private InputSelect getSegmentacionIntentos() {
		int intentosMax = 0;
		ConnectionManager conn = new ConnectionManager(poolName);
		if(conn.executeQuery("SELECT MAX(Intento) as intentosMax FROM " + database + ".ADBDCEjecutivosContactos;")) {
			if(conn.next()) {
				intentosMax = conn.getInt("intentosMax");
			}
		}
		conn.close();
		InputSelect select = new InputSelect("IdSegIntentos", changelanguage("Intentos"), false);
		// For example, a maximum of 7 gives the values 1, 4 and 7, with the labels "1-3", "4-6"
		// and "7-9". The last bucket can go past the maximum.
		for (int i = 1; i <= intentosMax; i += 3) {
			select.addOption(i, i + "-" + (i + 2));
		}
		return select;
	}
	
	/**
	 * Builds an icon button that opens the source/subcampaign filter dialog at 1000 by 600 for the
	 * standard filters.
	 */
	private HTMLButton addFiltroFuentesSubcampanasButton(){
		HTMLButton button = new HTMLButton();
			button.addStyle("width", "60%");			
			button.addStyle("height", "80%");
			button.addStyle("margin-top", "8px");
			button.addStyle("border-radius", "4px");
			button.addStyle("border", "1px solid #DBDBDB");
			button.addStyle("background-repeat", "no-repeat");
			button.addStyle("background-position", "center");				
			button.addStyle("background-size", "contain");
			button.addStyle("background-color", "#F6F6F6");
			button.addStyle("background-image", "URL(" + getSystemImage("actions/filters.png") + ")");
			button.openModalDialog("onclick", changelanguage("Filtro Fuentes - Subcampañas"), getURL("analisis/diario/bdc/filtrofuentessubcampanas.html"), 1000, 600);
		return button;
	}
	
	/**
	 * This is the same button as the standard one except for its URL, which points to the BI
	 * version of the filter dialog.
	 */
	private HTMLButton addFiltroFuentesSubcampanasButtonBI(){
		HTMLButton button = new HTMLButton();
			button.addStyle("width", "60%");			
			button.addStyle("height", "80%");
			button.addStyle("margin-top", "8px");
			button.addStyle("border-radius", "4px");
			button.addStyle("border", "1px solid #DBDBDB");
			button.addStyle("background-repeat", "no-repeat");
			button.addStyle("background-position", "center");				
			button.addStyle("background-size", "contain");
			button.addStyle("background-color", "#F6F6F6");
			button.addStyle("background-image", "URL(" + getSystemImage("actions/filters.png") + ")");
			button.openModalDialog("onclick", changelanguage("Filtro Fuentes - Subcampañas"), getURL("analisis/diario/bdc/filtrofuentessubcampanasBI.html"), 1000, 600);
		return button;
	}
		
	/**
	 * The Consumo Pools block pairs a brand select with the active work groups of the current
	 * database.
	 */
	private Layout addFiltrosConsumoPools(){		
		Layout layout = new Layout();
			layout.addRow();
				layout.addCol();
			layout.add(getSelectMarca());
				layout.addRow();
					layout.addCol();
				InputSelect select = new InputSelect("IdGrupoTrabajo", changelanguage("Grupos de Trabajo"), false);
			select.addOptions(poolName, "SELECT IdGrupo, Nombre FROM " + database + ".gruposdetrabajo WHERE Activo <> 0", changelanguage("(TODOS)"));
			layout.add(select);
			return layout;
	}
	
	private Layout addFiltrosResumenCAC(Layout layout){
		layout.addRow();
			layout.addCol();		
		InputSelect select = new InputSelect("IdEstadoDistribuidor", changelanguage("Estado Distribuidor"), false);
			select.addOptions(poolName, "SELECT IdEstado, Nombre FROM " + brandDatabase + ".Estados;", changelanguage("(TODOS)"));
		layout.add(select);
			
		layout.addRow();
			layout.addCol();		
		select = new InputSelect("IdRegion", changelanguage("ROM"), false);
			select.addOptions(poolName, "SELECT IdRegion, Nombre FROM sicopdb.Regiones WHERE Activo <> 0;", changelanguage("(TODOS)"));
			select.submitDependency("onchange", getURL("analisis/diario/bdc/dependencies/plazas.html"));
		layout.add(select);
			
		layout.addRow();
			layout.addCol();		
		select = new InputSelect("IdPlaza", changelanguage("DOM"), false);
			select.addOption("", changelanguage("(TODOS)"));
		layout.add(select);
		
		return layout;
	}	
	
	/**
	 * Puts the two filter frames and the search button into a fixed-height scrolling div and adds
	 * it as a panel of frame. It needs frame to exist already, which is why the constructor calls
	 * initApplicationFrame first.
	 */
	private void initFilters(){
		Layout container = new Layout();
		
			container.addRow();
				container.addCol();
					container.add(getFrameRangoDeFechas(changelanguage("Criterios de Analisis")));
			container.addRow();
				container.addCol();
					container.add(getFrameFiltros(changelanguage("Filtros")));
			
				// The button row gets an id, and a first 100% column pushes the search button to
				// the right.
				container.addRow().setId("botonFiltrar");
					container.addCol("100%");
			container.addCol();
				container.add(new Button("SearchButton", getSystemImage("actions/search.png"), changelanguage("Aplica los filtros proporcionados"))
						.addParameter("boton", "buscar")
						.submit("onclick", getURL("analisis/diario/bdc/results.html"), false));

		HTMLDiv containerFiltros = new HTMLDiv("containerFiltros");
	    	containerFiltros.addStyle("width", "104%");
	    	containerFiltros.addStyle("height", "790px");
			containerFiltros.addStyle("overflow-y", "auto");
			containerFiltros.addStyle("margin", "-8px 0px 0px -8px");
		containerFiltros.add(container);
		
		Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), changelanguage("Filtros"), changelanguage("Contiene los filtros"), true);
			layout.addRow();
			layout.addCol();
			layout.add(containerFiltros);
	}
	
	/**
	 * Loads the report's script and styles, then builds the frame and filters, then picks the
	 * results component from the same parameters that set the filters' visibility at load.
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addScriptReference(getScript("adbdc.js"));
		addLink(getStyle("analisis.css"));
		addLink(getStyle("ADBDC.css"));
		addLink(getStyle("ADBDCTable.css"));
		
		initApplicationFrame(changelanguage("Resultados - Analisis Diario BDC"), false, false);				
		initFilters();
				
		// The default period runs from the first day of the current month to today. The first
		// seven characters of the SQL date hold the year and the month.
		String del = getCurrentSQLDate().substring(0, 7) + "-01";
		String al = getCurrentSQLDate();

		// The branches are checked in this order, so Cubo2.0 takes precedence over
		// ReporteFotorafia. The productividad component is used only when the summary is hidden
		// and both BI flags are off.
		if(!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "OcultarPerspectivaResumen"))) {
			getCalcularAnalisisDiarioBDC();
			this.frame.add(new AnalisisDiarioBDCComponent(request,
					AnalisisDiarioBDCCommonComponent.AnalisisCriterios.Ejecutivo,
					AnalisisDiarioBDCCommonComponent.AnalisisPerspectiva.BDC,
					AnalisisDiarioBDCCommonComponent.AnalisisTipoDePeriodo.Mes,
					ids,
					del,
					al,
					idsMarcasStellantisValidas));
			
		} else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "Cubo2.0"))) {
			this.frame.add(new AnalisisDiarioBDCBI(request));
		} else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReporteFotorafia"))) {
			this.frame.add(new AnalisisDiarioBDCBIFotografia(request));
		}
		
		else {
			this.frame.add(new AnalisisDiarioBDCProductividad(request, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/productividad.xls")));
		}

		super.add(this.frame);
	}
	
	/**
	 * Builds the brand query for the BDC distributors. Every condition ends with "And", and the
	 * closing b.Activo condition ends the chain.
	 */
	protected String getSentenceIdMarcas() {
	    
	    String s =  "Select Distinct";
	            s += "  c.IdMarca, c.Alias ";      
	            s += "From ";	       
	            s += "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
	            s += "Where ";	       
	            s += "  a.IdDistribuidor = b.IdDistribuidor And ";
	            s += "  b.IdMarca = c.IdMarca And ";
	            
	    // When ids is non-empty, it is placed verbatim inside In (...), so it must already be a
	    // valid SQL list. The database filter then uses distribuidorOrigen instead of the session
	    // distributor.
	    if(ids.length() > 0) {
	        s += "  a.IdBaseDeDatos = '"  + distribuidorOrigen + "' And ";	        
	        s += "  b.IdDistribuidor In (" + ids + ") And ";
	    } else {
	        s += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
	    }
	    
	            s += "  b.Activo <> 0 ";
	            s += "Order By ";
	            s += "  c.Alias";
	    
	    return s;
	}
	
	/**
	 * Fills the source select from getFuentesSentence and groups the options by brand. A change
	 * submits the subcampaign dependency.
	 */
	protected InputSelect getInputSelectADBDCfuentes() {
		InputSelect fuentes = new InputSelect("IdFuente", changelanguage("Fuente"), false);
			fuentes.addOption("", changelanguage("(TODOS)"));

		String marcaGrupo = "";
		ConnectionManager command = new ConnectionManager(poolName);
			if(command.executeQuery(getFuentesSentence())) {
				while(command.next()) {
					String marca = command.getString("Marca");
					String idFuente = command.getString("IdFuente");
					String fuente = command.getString("Fuente");
					
					// A group opens only when the brand changes from the previous row. The query
					// must therefore return rows sorted by brand, or a brand will appear in more
					// than one group. A first brand of "" opens no group.
					if(!marcaGrupo.equals(marca)) {
						marcaGrupo = marca;
						fuentes.openGroup(marcaGrupo);
					}
					
					fuentes.addOption(idFuente, fuente);					
				}
			}
			
		fuentes.submitDependency("onchange", getURL("analisis/diario/bdc/dependencies/subcampanas.html"));
		command.close();	
		
		return fuentes;
	}	
	
	private InputSelect getSelectMarca() {		
		InputSelect select = new InputSelect("IdMarca", changelanguage("Marcas"), false);
		select.addOptions(getBDCPoolName(), getSentenceMarcas(), changelanguage("(TODOS)"));
		return select;
	}	
/****************************************  Frames BI *********************************************/
	
	private InputSelect getSelectMarcaBI() {
			// This is the BI counterpart of getSelectMarca. It uses the true variant of
			// getSentenceMarcas and a separate id, so it does not collide with IdMarca.
			InputSelect select = new InputSelect("IdMarcaBI", changelanguage("Marcas"), false);
			select.addOptions(getBDCPoolName(), getSentenceMarcas(true), changelanguage("(TODOS)"));
		return select;
	}
	
	/**
	 * Mirrors the standard filters with BI-suffixed ids, so both blocks can coexist in the same
	 * form: brand, then distributors via the distribuidoresBI dependency, then sources and
	 * subcampaigns and the auto-brand filters.
	 */
	private Layout addFiltrosADBDCbi() {	
		Layout layout = new Layout();
	
		layout.addRow();
				layout.addCol();
			InputSelect select = getSelectMarcaBI();			
				select.submitDependency("onchange", getURL("analisis/diario/bdc/dependencies/distribuidoresBI.html"));
		layout.add(select);
				
			layout.addRow();
				layout.addCol();
			select = new InputSelect("IdDistribuidorBI", changelanguage("Distribuidores"), false);
				select.addOption("", changelanguage("(TODOS)"));
			select.setRequired(false);
		layout.add(select);
	
			layout.addRow();
				layout.addCol();
			InputText text = new InputText("IdSalidaFuentesSubcampanasBI", changelanguage("Fuentes / Subcampañas"), 5, changelanguage("(TODOS)"));
				text.addAttributes("readonly");
		layout.add(text);
			layout.addCol();
			layout.add(addFiltroFuentesSubcampanasButtonBI());		
			
			 if (isStellantis()) {
                 layout.addRow();
                 layout.addCol();                                               
                 layout.add(getSegmentacionStellantis(true));                    
             
                 layout.addRow();
                     layout.addCol();
                 select = new InputSelect("IdMarcaAutoBI", changelanguage("Marcas-Auto de Interes"), false);                
                 select.addOption("", "(Todas)");                                                                   
                 layout.add(select);
             } else if (getSessionBoolean("HabilitarMultimarca")) {
                 layout.addRow();
                 layout.addCol();                
                 select = new InputSelect("IdMarcaAutoBI", changelanguage("Marcas-Auto de Interes"), false);                
                 select.addOptions(getServerPoolName(), "SELECT m.IdMarca, m.Nombre FROM Sicopdb.DistribuidoresMarcas dm INNER JOIN Sicopdb.Marcas m ON dm.IdMarca = m.IdMarca WHERE dm.IdDistribuidor = '"+ getSessionValue("IdDistribuidor") +"';", changelanguage("(TODOS)"));
                 layout.add(select);
             }
			
			layout.addRow();
				layout.addCol();
						
		// These are the hidden BI counterparts of IdFuente and IdSubcampana.
		layout.add(new HTMLInput("IdFuenteBI", null, "type='hidden'"));
		layout.add(new HTMLInput("IdSubcampanaBI", null, "type='hidden'"));				
		return layout;
	}

	/**
	 * The standard filters use this overload, which passes false so the id and the dependency URL
	 * get no BI suffix.
	 */
	private InputSelect getSegmentacionStellantis() {
		return getSegmentacionStellantis(false);
	}

	/**
	 * Lists the brand segmentation groups linked to the brands assigned to the session user in the
	 * dealer database. The bi flag adds the BI suffix to the select id and bi=1 to the dependency
	 * URL.
	 */
	private InputSelect getSegmentacionStellantis(boolean bi) {
		String query = "SELECT \n" + "	Distinct a.IdMarcaSegmentacion, a.Nombre As MarcaSegmentacion\n" + "FROM \n"
				+ "	CaldedexDB.MarcaSegmentacion a Inner Join \n"
				+ "    CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n" + "    "
				+ getDealerDatabase() + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n"
				+ "Where\n\tc.IdEjecutivo = '" + getSessionValue("IdUsuario") + "';";

		InputSelect select = new InputSelect("grupoStellantis" + (bi ? "BI" : ""),
				changelanguage("Grupos Marcas-Auto de Interes"), false);
		select.addOptions(getServerPoolName(), query, "(Todos)");
		// This dependency path is passed as is, without getURL, unlike the other dependencies in
		// this page.
		select.submitDependency("onchange", "dependencies/directorio/marcas.html?adbdc=1" + (bi ? "&bi=1" : ""));
		return select;
	}
	
}
