/*
 * Builds the filter form and the SQL query for a test-drive report. initFormFilters offers an
 * executive selector (not for profile 3), a status selector and start and end dates, and submits
 * them to results.html. getSummarySentence reads the same parameter names; for profile 3 it
 * restricts rows to the logged-in user instead of using the selector. Both fall back to the
 * current month when dates are missing, starting on day 1 and ending today. The query's tables and
 * joins change with the session flags HabilitarSeminuevos and HabilitarMultimarca.
 */
package com.caldedex.web.pages.reportes.pruebasmanejo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	protected static final String appImage						= "actions/reports.png";
	protected static final String appTitle						= "Reporte Pruebas de Manejo";
	protected static final String appName						= "Reporte Pruebas de Manejo";
	protected static final String appURL						= "reportes/pruebasmanejo/";
	protected static final String appListTitle					= "Resultados - Reporte Pruebas de Manejo";
	protected static final String appFocusControl				= "IdMarca";

	public FormPage (HttpServletRequest request, HttpServletResponse response) {
		super(request,response,appImage,appTitle,appFocusControl);
	}

	/**
	 * Each date is built part by part, so a missing part takes its own default while the others
	 * keep their request values. Parts pass through getParameterInteger, so a sent month of 03
	 * becomes 3 and the date text is unpadded.
	 */
	public String getSummarySentence(boolean applyFilters) {
		TiposDePrimerContacto tipo = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
		tipo.search("Clave = '1'");
		
		String year = new String();
		String month = new String();
		String day = new String();
		String fechainicio = new String();

		if(isValidParameter("IdFechaInicioYear")) {
			year = getParameterInteger("IdFechaInicioYear") + "";
		} else {
			year = getCurrentYear()+ "";
		}
		if(isValidParameter("IdFechaInicioMonth")) {
			month = getParameterInteger("IdFechaInicioMonth") + "";
		} else {
			month = getCurrentMonth() + "";
		}
		if(isValidParameter("IdFechaInicioDay")) {
			day = getParameterInteger("IdFechaInicioDay") + "";
		} else {
			day = 1 + "";
		}
		
		fechainicio = year + "-" + month + "-" + day;
		
		String yearF = new String();
		String monthF = new String();
		String dayF = new String();
		String fechafin = new String();
		
		if(isValidParameter("IdFechaFinYear")) {
			yearF = getParameterInteger("IdFechaFinYear") + "";
		} else {
			yearF = getCurrentYear()+ "";
		}
		if(isValidParameter("IdFechaFinMonth")) {
			monthF = getParameterInteger("IdFechaFinMonth") + "";
		} else {
			monthF = getCurrentMonth() + "";
		}
		if(isValidParameter("IdFechaFinDay")) {
			dayF = getParameterInteger("IdFechaFinDay") + "";
		} else {
			dayF = getCurrentDay()+ "";
		}
		
		fechafin = yearF + "-" + monthF + "-" + dayF;
		
		String s = new String();
		s += " Select  ";
		// Status codes 0, 1 and 2 map to the three states the Status selector offers; any other
		// code yields NULL.
		s += " a.NoMotor, a.Placas, a.Licencia, a.Fecha, CASE WHEN a.Status = '0' THEN 'En espera' WHEN a.Status = '1' THEN 'Realizada' WHEN a.Status = '2' THEN 'No realizada' END As Status, a.Folio, ";
		s += " a.KmInicio, a.KmFin, a.HrInicio, a.HrFin, a.Registro,  ";
		s += " f.IdMarca, f.Nombre As Marca, ";
		s += " e.IdAuto, e.Nombre As Auto, ";
		s += " c.IdProducto, c.Nombre As Version, ";
		s += " g.IdProspecto, CONCAT(g.Nombre,' ',CASE WHEN g.SegundoNombre <> '' THEN CONCAT(g.SegundoNombre,' ') ELSE '' END,g.Paterno,' ',g.Materno) As Prospecto, ";
		s += " g.eMail, g.Telefono1, g.Telefono2, g.Oficina1, g.Oficina2, g.Celular, a.IdSeguimiento, ";
		s += " h.IdEjecutivo, CONCAT(h.Nombre,' ',h.Paterno,' ',h.Materno) As Ejecutivo ";
		s += " From ";
		s += " " + getDealerDatabase() + ".demostraciones a, ";
		// With seminuevos enabled, the demo inventory table is left out of the FROM list and its
		// join conditions are skipped below.
		if (!getSessionBoolean("HabilitarSeminuevos")) 
			s += " " + getDealerDatabase() + ".inventariosautosdemo b, ";
		// Products come from the brand database only when neither multimarca nor seminuevos is
		// enabled; otherwise they come from the seminuevos corporate catalog, which also supplies
		// autos and marcas.
		s += " " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos c, ";
		s += " " + getCorporateCatalogsSeminuevos() + ".autos e, ";
		s += " " + getCorporateCatalogsSeminuevos() + ".marcas f, ";
		s += " " + getDealerDatabase() + ".prospectos g, ";
		s += " " + getDealerDatabase() + ".ejecutivos h ";
		s += " Where ";
		// Profile 3 sees only its own demos: the session user id is used as the executive and the
		// IdEjecutivo parameter is ignored. This matches the form, which shows that profile no
		// executive selector.
		if (3 == getSessionInteger("IdPerfil")) {
			s += " a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' AND ";
		} else {
			if (isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals("")){
				s += " a.IdEjecutivo = '" + escapeSqlValue(getParameter("IdEjecutivo")) + "' AND ";
			}
		}
		// An empty Status, from the (SELECCIONAR) option, keeps every state.
		if (isValidParameter("Status") && !getParameter("Status").equals("")){
			s += " a.Status = '" + escapeSqlValue(getParameter("Status")) + "' AND ";
		}
		// Every earlier condition ends in AND, so this line and the joins after it complete the
		// clause. The end bound covers the whole final day.
		s += " a.Fecha >= '" + fechainicio + " 00:00:00' AND a.Fecha <= '" + fechafin + " 23:59:59' AND ";
		// With seminuevos, the product and auto come straight from the demo record. Otherwise the
		// demo's NoMotor must match a demo-inventory vin, the product comes from that inventory
		// row, and the auto comes from the product.
		if (getSessionBoolean("HabilitarSeminuevos")) {
			s += " a.IdProducto = c.IdProducto AND ";
			s += " a.IdAuto = e.IdAuto AND ";
			s += " c.IdMarca = f.IdMarca AND ";
			s += " a.IdProspecto = g.IdProspecto AND ";
			s += " a.IdEjecutivo = h.IdEjecutivo ";
		
			s += " Order by ";
			s += " a.Fecha";
		} else {
			s += " b.IdProducto = c.IdProducto AND ";
			s += " c.IdAuto = e.IdAuto AND ";
			s += " c.IdMarca = f.IdMarca AND ";
			s += " a.IdProspecto = g.IdProspecto AND ";
			s += " a.IdEjecutivo = h.IdEjecutivo AND ";
			s += " a.NoMotor = b.vin ";
			s += " Order by ";
			s += " a.Fecha";
		}
		
		return s;
	}

	// Escapes a value placed inside a quoted SQL string literal
	private String escapeSqlValue(String value) {
		if (value == null) {
			return null;
		}
		// Doubling backslashes and single quotes turns O'Neil into O''Neil; null comes back
		// unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public void initForm(CommonConstants.TransactionType transaction) {
	}

	/**
	 * Returns a new frame carrying only the report title; IndexPage adds it when boton=filter is
	 * present.
	 */
	public Frame initTableViewDemo() {
		Frame frameF = new Frame("Reporte Pruebas de Manejo", "Reporte Pruebas de Manejo");

		return frameF;
	}
	

	/**
	 * Lays out one control per row. Sent values are echoed back into the controls so a resubmitted
	 * page keeps the chosen filters. Dates are rebuilt with month and day zero-padded, so month 7
	 * and day 4 become -07-04.
	 */
	public void initFormFilters(Layout layout) {
		initForm(CommonConstants.TransactionType.Update, appTitle, appName, false, false);
		
		form = addForm("FormReportePruebasManejo");
		
		// Profiles other than 3 get a selector of active executives, preselected with the sent
		// IdEjecutivo or with an empty value.
		if (3 != getSessionInteger("IdPerfil")) {
			InputSelect select;
			if (isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals("")) {
				select = getInputSelect("IdEjecutivo","Ejecutivo", getParameter("IdEjecutivo"), getServerPoolName(),"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From "+getDealerDatabase()+".ejecutivos Where activo <> 0 Order by Nombre");
				
			} else {
				select = getInputSelect("IdEjecutivo","Ejecutivo", "", getServerPoolName(),"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From "+getDealerDatabase()+".ejecutivos Where activo <> 0 Order by Nombre");
				
			}
			form.addRow();
			form.addCol();
			form.add(select);
		}
		
		form.addRow();
		form.addCol();
		
		InputSelect select;
		if (isValidParameter("Status") && !getParameter("Status").equals("")) {
			select = getInputSelect("Status","Status", getParameter("Status"));
		} else {
			select = getInputSelect("Status","Status", "");
		}
		// The empty first option means every status; codes 0 to 2 match the CASE in
		// getSummarySentence.
		select.addOption("", "(SELECCIONAR)");
		select.addOption("0", "En Espera");
		select.addOption("1", "Realizada");
		select.addOption("2", "No Realizada");
		form.add(select);
		
		form.addRow();
		form.addCol();
		
		String fechafin = new String();
		String fechainicio = new String();
		
		InputDate inputfecha;
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
			fechainicio = getParameter("IdFechaInicioYear");
			if(getParameter("IdFechaInicioMonth").length() <= 1){
				fechainicio = fechainicio + "-0" + getParameter("IdFechaInicioMonth");
			} else {
				fechainicio = fechainicio + "-" + getParameter("IdFechaInicioMonth");
			}
			if(getParameter("IdFechaInicioDay").length() <= 1){
				fechainicio = fechainicio + "-0" + getParameter("IdFechaInicioDay");
			} else {
				fechainicio = fechainicio + "-" + getParameter("IdFechaInicioDay");
			}
		}
		
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
			fechafin = getParameter("IdFechaFinYear");
			if(getParameter("IdFechaFinMonth").length() <= 1){
				fechafin = fechafin + "-0" + getParameter("IdFechaFinMonth");
			} else{
				fechafin = fechafin + "-" + getParameter("IdFechaFinMonth");
			}
			if(getParameter("IdFechaFinDay").length() <= 1){
				fechafin = fechafin + "-0" + getParameter("IdFechaFinDay");
			} else {
				fechafin = fechafin + "-" + getParameter("IdFechaFinDay");
			}
		}
		
		// Without a sent start date, the default is day 01 of the current month, taken from
		// getCurrentSQLDate split on hyphens. If the split does not give exactly three parts, the
		// preset 01 values stay.
		if(!fechainicio.equals("")){
			inputfecha = new InputDate("IdFechaInicio", "Fecha inicio", fechainicio);
		} else{
			String mes = "01"; 
			String dia = "01";
			String anio = "01";
			String fechaInicio = "";
			
			String fechas[] = getCurrentSQLDate().split("-");
			if (fechas.length == 3) {
				anio = fechas[0];
				mes = fechas[1];
				dia = "01";
			}
			fechaInicio = anio + "-" + mes + "-" + dia;
			
			inputfecha = new InputDate("IdFechaInicio", "Fecha inicio", fechaInicio);
		}
		
		form.add(inputfecha);
		
		form.addRow();
		form.addCol();
		
		// Without a sent end date, today's date from getCurrentSQLDate is used.
		if(!fechafin.equals("")){
			inputfecha = new InputDate("IdFechaFin", "Fecha fin", fechafin);
		} else{
			inputfecha = new InputDate("IdFechaFin", "Fecha fin", getCurrentSQLDate());
		}
		form.add(inputfecha);
		
		
		form.addRow();
		form.addCol("90%");
		form.addCol("10%");
		// Submitting sends boton=filter and an empty back parameter to results.html, with
		// MainFrameRecordDisplay as the target; IndexPage checks the same boton value.
		form.add(new Button("Buscar",getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.")
		.addParameter("boton", "filter").addParameter("back","")
		.submit("onclick",getURL("reportes/pruebasmanejo/results.html"),false,"MainFrameRecordDisplay"));
		
		layout.add(form);
		
	}
	
	public void initSummary() {}
}
