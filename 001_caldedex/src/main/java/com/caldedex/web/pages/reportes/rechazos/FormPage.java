/*
 * Builds the rejections report page: a filter form, the SQL that lists matching rejections, and a
 * dialog form for a single rejection. initFormFilters renders filter controls whose values come
 * back as request parameters (IdMarca, IdTipoDeRechazo, CalenturaMin/Max, the split date fields
 * and others). getSummarySentence reads the same parameter names and turns each non-empty one into
 * an extra condition of the query. Both form builders create the inherited form field before
 * adding controls to it, then place it in a frame or layout. The date defaults differ: the filter
 * form shows the current month, while the query falls back to 1900-01-01 when a date is
 * incomplete.
 */
package com.caldedex.web.pages.reportes.rechazos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface{
	protected static final String appImage = "actions/reports.png";
	protected static final String appTitle = "Reporte de Rechazos";
	protected static final String appName = "Reporte de Rechazos";
	/**
	 * Relative base for the update.html and results.html submit targets; IndexPage also reuses
	 * appTitle and appName from here.
	 */
	protected static final String appURL = "reportes/rechazos/";
	protected static final String appListTitle = "Resultados - Reporte de Rechazos";
	/**
	 * Passed to the superclass constructor as the control to focus; it matches the name of the
	 * brand filter select.
	 */
	protected static final String appFocusControl = "IdMarca";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage , appTitle, appFocusControl);
	}
	
	// Escapes quotes and backslashes of a value placed inside an SQL string literal
	private static String escapeSql(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	@Override
	public String getSummarySentence(boolean applyFilters) {
		TiposDePrimerContacto tipo = new TiposDePrimerContacto(getDatasource(getServerPoolName()),getBrandDatabase());
		tipo.search("Clave = '1'");
		// Used when any of the three parts of a date is missing, so the range clause always has a
		// date; with both defaults the range covers only 1900-01-01 00:00:00 to 1900-01-01
		// 23:59:59.
		String fechafin = "1900-01-01";
		String fechainicio = "1900-01-01";
		if(isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")){
			// Parts are joined as sent, without zero padding: a month of 3 and a day of 5 give
			// ...-3-5, not ...-03-05.
			fechainicio = getParameter("IdFechaInicioYear")+"-"+getParameter("IdFechaInicioMonth")+"-"+getParameter("IdFechaInicioDay");
		}
		if(isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")){
			fechafin = getParameter("IdFechaFinYear")+"-"+getParameter("IdFechaFinMonth")+"-"+getParameter("IdFechaFinDay");
		}
		// Every optional condition below ends in And, so the fixed join conditions after them must
		// stay last to close the chain.
		String s="";
		{
		s+=" Select Distinct ";
		s+=" a.IdRechazo, b.Telefono1, b.Celular, b.Oficina1, b.Oficina2, b.Telefono2, b.IdProspecto, Concat(b.Nombre,' ',CASE WHEN b.SegundoNombre = '' THEN '' ELSE concat(b.SegundoNombre,' ') END,b.Paterno,' ',b.Materno) As Prospecto, b.Observaciones, ";
		s+=" Concat(c.Nombre,' ',c.Paterno,' ',c.Materno) As Ejecutivo,  ";
		s+=" d.Nombre As Motivo, d.IdTipoDeRechazo, ";
		s+=" e.Nombre As Marca, e.IdMarca, ";
		s+=" f.Nombre As Auto, f.IdAuto ";
		s+=" From ";
		s+=" "+getDealerDatabase()+".rechazos a, ";
		s+=" "+getDealerDatabase()+".prospectos b, ";
		s+=" "+getDealerDatabase()+".ejecutivos c, ";
		s+=" "+getBrandDatabase()+".tiposderechazo d, ";
		s+=" "+getCorporateCatalogsSeminuevos()+".marcas e, ";
		s+=" "+getCorporateCatalogsSeminuevos()+".autos f, ";
		s+=" "+getDealerDatabase()+".prospectostiponegocio g ";
		s+=" Where ";
		s+=" a.IdProspecto = b.IdProspecto And ";
		// Joining prospectostiponegocio (g) can repeat a rejection once per business type of the
		// prospect, which is why the select uses Distinct.
		s+=" b.IdProspecto = g.IdProspecto And ";
		s+=" a.IdEjecutivo = c.IdEjecutivo And ";
		// Each filter is added only when its parameter is present and non-empty, so an empty
		// select option means no restriction.
		if(isValidParameter("IdTipoNegocio") && !getParameter("IdTipoNegocio").equals("")){
			s+=" g.IdTipoNegocio = '"+escapeSql(getParameter("IdTipoNegocio"))+"' And ";
		}
		if(isValidParameter("Nombre") && !getParameter("Nombre").equals("")){
			// Matches against the same full-name expression selected as Prospecto, skipping an
			// empty middle name; the % on both sides lets a partial name match anywhere, e.g. Ana
			// also finds Juana.
			s+=" Concat(b.Nombre,' ',CASE WHEN b.SegundoNombre = '' THEN '' ELSE concat(b.SegundoNombre,' ') END,b.Paterno,' ',b.Materno) LIKE '%"+escapeSql(getParameter("Nombre"))+"%' And ";
		}
		if(isValidParameter("IdTipoDeRechazo") && !getParameter("IdTipoDeRechazo").equals("")){
			s+=" a.IdTipoDeRechazo = '"+escapeSql(getParameter("IdTipoDeRechazo"))+"' And ";
		}
		if(isValidParameter("IdMarca") && !getParameter("IdMarca").equals("")){
			// The brand filter compares the brand recorded on the rejection, not the brand of the
			// prospect.
			s+=" a.IdMarcaRechazo = '"+escapeSql(getParameter("IdMarca"))+"' And ";
		}
		if(isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals("")){
			s+=" a.IdEjecutivo = '"+escapeSql(getParameter("IdEjecutivo"))+"' And ";
		}
		// Temperature: the sum of the heat (Calentura) of the prospect's checklist, 0 without one
		if(isValidParameter("CalenturaMin") && !getParameter("CalenturaMin").equals("")){
			// getParameterInteger puts the bound in as a number rather than a quoted string; the
			// filter form offers 0 to 100 in steps of 10.
			s+=" (Select COALESCE(Sum(h.Calentura), 0) From "+getDealerDatabase()+".ProspectosCheckList h Where h.IdProspecto = b.IdProspecto) >= "+getParameterInteger("CalenturaMin")+" And ";
		}
		if(isValidParameter("CalenturaMax") && !getParameter("CalenturaMax").equals("")){
			s+=" (Select COALESCE(Sum(h.Calentura), 0) From "+getDealerDatabase()+".ProspectosCheckList h Where h.IdProspecto = b.IdProspecto) <= "+getParameterInteger("CalenturaMax")+" And ";
		}
		s+=" a.IdTipoDeRechazo = d.IdTipoDeRechazo And ";
		// The end date is widened to 23:59:59 so rejections at any time on the last day are
		// included.
		s+=" a.Fecha >= '"+escapeSql(fechainicio)+" 00:00:00' AND a.Fecha <= '"+escapeSql(fechafin)+" 23:59:59' AND ";
		s+=" a.IdMarcaRechazo = e.IdMarca And ";
		s+=" a.IdAutoRechazo = f.IdAuto ";
		s+=" Order by ";
		// Newest rejections come first.
		s+=" a.Fecha desc ";
		}
		return s;
	}
	
	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		// Runs the superclass setup with the dialog titles before the form is created and later
		// added to frame.
		this.initForm(transaction, "Datos Rechazo", "Datos rechazo",false,false);
		form = addForm("FormDatosDelRechazo");
		{
			form.addRow();
			{
				// 1st Column
				form.addCol("33.3%");
				{
					// IdProspecto and Prospecto are display-only viewers filled straight from the
					// request.
					form.add(getViewer("IdProspecto", "IdProspecto", getParameter("IdProspecto")));
				}
				form.addCol("33.3%");
				{
					form.add(getViewer("Prospecto","Prospecto", getParameter("Prospecto")));
				}
				// 3rd Column
				form.addCol("33.3%");
				{
					InputSelect select;
					if(isValidParameter("IdTipoDeRechazo") && !getParameter("IdTipoDeRechazo").equals("")){
						// The motive sent in the request is preselected; otherwise the select
						// starts empty. Only active motives are listed.
						select = getInputSelect("IdTipoDeRechazo", "Motivo de Rechazo",  getParameter("IdTipoDeRechazo"), getServerPoolName(), 
								"Select IdTipoDeRechazo, Nombre From "+getBrandDatabase()+".tiposderechazo "
										+ "Where activo <> 0 Order by Nombre");
					}else{
						select = getInputSelect("IdTipoDeRechazo", "Motivo de Rechazo",  "", getServerPoolName(), 
								"Select IdTipoDeRechazo, Nombre From "+getBrandDatabase()+".tiposderechazo "
										+ "Where activo <> 0 Order by Nombre");
					}
					form.add(select);
				}
			}
			
			form.addRow();
			{
				form.addCol("50%");
				{
					InputSelect select;
					if(isValidParameter("IdMarca") && !getParameter("IdMarca").equals("")){
						// The control is named IdMarcaRechazo but its value comes from the IdMarca
						// parameter; changing it submits to the autos dependency URL.
						select = getInputSelect("IdMarcaRechazo", "Marca de rechazo", getParameter("IdMarca"), getServerPoolName(), 
								"Select a.IdMarca, a.Nombre From "+getCorporateCatalogsSeminuevos()+".marcas a "
								+ "Where activo <> 0 Order by Nombre");
						select.submitDependency("onchange", getURL("/dependencies/directorio/autos.html"));
					}else{
						select = getInputSelect("IdMarcaRechazo", "Marca de rechazo", getParameter("IdMarca"), getServerPoolName(), 
								"Select a.IdMarca, a.Nombre From "+getCorporateCatalogsSeminuevos()+".marcas a "
								+ "Where activo <> 0 Order by Nombre");
						select.submitDependency("onchange", getURL("/dependencies/directorio/autos.html"));
					}
					form.add(select);
				}
				form.addCol("50%");
				{
					InputSelect select;
					if(isValidParameter("IdAuto") && !getParameter("IdAuto").equals("")){
						// Car options are limited to active cars of the brand sent in IdMarca; the
						// car from IdAuto is preselected when present.
						select = getInputSelect("IdAutoRechazo", "Auto de rechazo",  getParameter("IdAuto"), getServerPoolName(), 
								"Select IdAuto, Nombre From "+getCorporateCatalogsSeminuevos()+".autos "
								+ "Where IdMarca = '"+escapeSql(getParameter("IdMarca"))+"' And activo <> 0 Order by Nombre");
					}else{
						select = getInputSelect("IdAutoRechazo", "Auto de rechazo",  "", getServerPoolName(), 
								"Select IdAuto, Nombre From "+getCorporateCatalogsSeminuevos()+".autos "
								+ "Where IdMarca = '"+escapeSql(getParameter("IdMarca"))+"' And activo <> 0 Order by Nombre");
					}
					form.add(select);
				}
			}
			frame.add(form);
			
			addParameter("IsModal",true);
			// Carries the rejection id of the current request forward.
			addParameter("IdRechazo",getParameter("IdRechazo"));
			
			// Back closes the dialog in the parent window through client-side script instead of
			// navigating.
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
			.addParameter("back", "return")
			.addEvent("onclick", "window.parent.dialog.hide()");
			
			// Save submits to update.html under appURL with boton=filter and an empty back value.
			frame.addButton(getSystemImage("actions/save.png"), "Guardar",
				"Permite guardar los cambios.", CommonConstants.ButtonsType.Default)
				.addParameter("boton", "filter")
				.addParameter("back", "")
				.submit("onclick", getURL(FormPage.appURL+"update.html"),false);
		}
		super.add(frame);
	}
	
	/**
	 * Empty results frame; IndexPage adds it only after a Buscar submit.
	 */
	public Frame initTableViewDemo() {
		return new Frame("Reporte de Rechazos", "Reporte de Rechazos");
	}
	
	public void initFormFilters(Layout layout) {
		// Sets up with the Update transaction type before the filter form is created.
		initForm(CommonConstants.TransactionType.Update,"Reporte de Rechazos","Reporte de Rechazos",false,false);
		form = addForm("FormReporteDeRechazos");
		if(getCountTiposDeNegocio("2")>1){
			form.addRow();
			form.addCol();
			InputSelect tipoNegocio=getInputSelect("IdTipoNegocio","Tipo de Negocio");
			tipoNegocio.addOptions(getServerPoolName(),"Select IdTipoNegocio, Nombre  From "+getCorporateDatabase()+".tiposnegocio "
					+ "     where Activo<>0 and IdTipoNegocio in ( "
					+ "    Select IdTipoNegocio from "+getDealerDatabase()+".ejecutivostiposnegocio "
					+ "      where IdEjecutivo='"+getSessionValue("IdUsuario")+"') order by Nombre desc","(TODOS)");
			tipoNegocio.setRequired(false);
			form.add(tipoNegocio);
		}else{
			form.add(new HTMLInput("IdTipoNegocio",null,"type='hidden' value='"
					+getSessionValue("IdTipoNegocio")
					+"'"));
		}
		
		form.addRow();
		form.addCol();
			// Each control is refilled from the request so the chosen filters stay visible after a
			// search submit.
			if(isValidParameter("Nombre") && !getParameter("Nombre").equals(""))	
				form.add(getInputText("Nombre", "Nombre", 100, getParameter("Nombre") ));
			else
				form.add(getInputText("Nombre", "Nombre", 100));
			
		form.addRow();
		form.addCol();
			InputSelect select;
			if(isValidParameter("IdTipoDeRechazo") && !getParameter("IdTipoDeRechazo").equals("")){
				select = getInputSelect("IdTipoDeRechazo", "Motivo de Rechazo",  getParameter("IdTipoDeRechazo"), getServerPoolName(), 
						"Select IdTipoDeRechazo, Nombre From "+getBrandDatabase()+".tiposderechazo "
								+ "Where activo <> 0 Order by Nombre");
			}else{
				select = getInputSelect("IdTipoDeRechazo", "Motivo de Rechazo",  "", getServerPoolName(), 
						"Select IdTipoDeRechazo, Nombre From "+getBrandDatabase()+".tiposderechazo "
								+ "Where activo <> 0 Order by Nombre");
			}
			form.add(select);
		
		form.addRow();
		form.addCol();
			//Marca
			if(isValidParameter("IdMarca") && !getParameter("IdMarca").equals("")){
				// Lists only brands that appear in at least one dealer rejection; Group by removes
				// the repeats the join produces.
				select = getInputSelect("IdMarca", "Marca",  getParameter("IdMarca"), getServerPoolName(), 
						"Select a.IdMarca, a.Nombre From "+getCorporateCatalogsSeminuevos()+".marcas a, "
						+ getDealerDatabase()+".rechazos b "
						+ "Where a.IdMarca = b.IdMarcaRechazo Group by a.IdMarca Order by a.Nombre");
			}else{
				select = getInputSelect("IdMarca", "Marca",  "", getServerPoolName(), 
						"Select a.IdMarca, a.Nombre From "+getCorporateCatalogsSeminuevos()+".marcas a, "
						+ getDealerDatabase()+".rechazos b "
						+ "Where a.IdMarca = b.IdMarcaRechazo Group by a.IdMarca Order by a.Nombre");
			}
			form.add(select);
		
		
		form.addRow();
		form.addCol();
			//TemperaturaMin
			if(isValidParameter("CalenturaMin") && !getParameter("CalenturaMin").equals("")){
				select = getInputSelect("CalenturaMin", "Temperatura Min", getParameter("CalenturaMin"));
			}else{
				select = getInputSelect("CalenturaMin", "Temperatura Min", "");
			}
			// The empty option leaves the bound unset, so getSummarySentence skips that condition;
			// the other values are whole numbers shown as percentages.
			select.addOption("", "(%)");
			select.addOption("0", "0%");
			select.addOption("10", "10%");
			select.addOption("20", "20%");
			select.addOption("30", "30%");
			select.addOption("40", "40%");
			select.addOption("50", "50%");
			select.addOption("60", "60%");
			select.addOption("70", "70%");
			select.addOption("80", "80%");
			select.addOption("90", "90%");
			select.addOption("100", "100%");
			form.add(select);
		
		form.addRow();
		form.addCol();
			//TemperaturaMax
			if(isValidParameter("CalenturaMax") && !getParameter("CalenturaMax").equals("")){
				select = getInputSelect("CalenturaMax", "Temperatura Max", getParameter("CalenturaMax"));
			}else{
				select = getInputSelect("CalenturaMax", "Temperatura Max", "");
			}
			// Same scale as the minimum; picking a maximum below the minimum leaves no rows to
			// match.
			select.addOption("", "(%)");
			select.addOption("0", "0%");
			select.addOption("10", "10%");
			select.addOption("20", "20%");
			select.addOption("30", "30%");
			select.addOption("40", "40%");
			select.addOption("50", "50%");
			select.addOption("60", "60%");
			select.addOption("70", "70%");
			select.addOption("80", "80%");
			select.addOption("90", "90%");
			select.addOption("100", "100%");
			form.add(select);
		
		form.addRow();
		form.addCol();
			// Empty strings here, unlike the 1900-01-01 fallback of the query, make each date
			// control fall back to its own default.
			String fechafin = "";
			String fechainicio = "";
			if(isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")){
				fechainicio = getParameter("IdFechaInicioYear");
				// Month and day are zero-padded to two digits, e.g. month 3 and day 5 become
				// -03-05, giving the yyyy-mm-dd form passed to InputDate.
				if(getParameter("IdFechaInicioMonth").length() <= 1){
					fechainicio = fechainicio+"-0"+getParameter("IdFechaInicioMonth");
				}else{
					fechainicio = fechainicio+"-"+getParameter("IdFechaInicioMonth");
				}
				if(getParameter("IdFechaInicioDay").length() <= 1){
					fechainicio = fechainicio+"-0"+getParameter("IdFechaInicioDay");
				}else{
					fechainicio = fechainicio+"-"+getParameter("IdFechaInicioDay");
				}
			}
			if(isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")){
				fechafin = getParameter("IdFechaFinYear");
				if(getParameter("IdFechaFinMonth").length() <= 1){
					fechafin = fechafin+"-0"+getParameter("IdFechaFinMonth");
				}else{
					fechafin = fechafin+"-"+getParameter("IdFechaFinMonth");
				}
				if(getParameter("IdFechaFinDay").length() <= 1){
					fechafin = fechafin+"-0"+getParameter("IdFechaFinDay");
				}else{
					fechafin = fechafin+"-"+getParameter("IdFechaFinDay");
				}
			}
			InputDate inputfecha;
			if(!fechainicio.equals("")){
				inputfecha = new InputDate("IdFechaInicio", "Fecha inicio", fechainicio);
			}else{
				// Defaults to the first day of the current month
				String mes = "01";
				String dia = "01";
				String año = "01";
				String fechaInicio = "";
				// getCurrentSQLDate is split on dashes; only when it yields exactly three parts
				// are its year and month used, otherwise every part stays 01 and the start becomes
				// 01-01-01.
				String [] fechas = getCurrentSQLDate().split("-");
				if(fechas.length == 3){
					año = fechas[0];
					mes = fechas[1];
					dia = "01";
				}
				fechaInicio = año+"-"+mes+"-"+dia;
				inputfecha = new InputDate("IdFechaInicio", "Fecha inicio", fechaInicio);
			}
			form.add(inputfecha);
		
		form.addRow();
		form.addCol();
			if(!fechafin.equals("")){
				inputfecha = new InputDate("IdFechaFin", "Fecha fin", fechafin);
			}else{
				// With no end date sent, the control shows the current date.
				inputfecha = new InputDate("IdFechaFin", "Fecha fin", getCurrentSQLDate());
			}
			form.add(inputfecha);
		
		form.addRow();
		form.addCol();
			if(isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals("")){
				// Lists active executives by full name, preselecting the one from the request.
				select = getInputSelect("IdEjecutivo", "Ejecutivo",  getParameter("IdEjecutivo"), getServerPoolName(), 
						"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From "+getDealerDatabase()+".ejecutivos "
						+ "Where activo <> 0 Order by Nombre");
			}else{
				select = getInputSelect("IdEjecutivo", "Ejecutivo",  "", getServerPoolName(), 
						"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From "+getDealerDatabase()+".ejecutivos "
						+ "Where activo <> 0 Order by Nombre");
			}
			form.add(select);
			
			// The last row is split 90/10 so the search button lands in the narrow right column.
			form.addRow();
		form.addCol("90%");
		form.addCol("10%");
		
			// Buscar submits to results.html into MainFrameRecordDisplay with boton=filter, the
			// value IndexPage checks before adding the results frame.
			form.add(new Button("Buscar",getSystemImage("actions/search.png"),
					"Permite buscar con los filtros seleccionados.")
					.addParameter("boton", "filter")
					.addParameter("back", "")
					.submit("onclick", getURL(appURL+"results.html"),false,"MainFrameRecordDisplay"));

		layout.add(form);
	}

	/**
	 * Required by the interface; does nothing here.
	 */
	@Override
	public void initSummary() {
	}

}
