/*
 * Builds the filter form and the SQL query for a report of prospect visits. initFormFilters lays
 * out an executive selector and start and end date inputs, and its Buscar button submits them to
 * results.html. getSummarySentence later reads the same request parameters to query the dealer
 * database's visit, prospect and executive tables: IdEjecutivo plus the Year, Month and Day parts
 * of IdFechaInicio and IdFechaFin. Because the form and the query share these parameter names,
 * renaming one side silently breaks the filter. ResultsPage runs the query and IndexPage shows the
 * form.
 */
package com.caldedex.web.pages.reportes.prospectosvisita;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
	protected static final String appImage						= "actions/reports.png";
	protected static final String appTitle						= "Prospectos Visita";
	protected static final String appName						= "Prospectos Visita";
	protected static final String appURL						= "reportes/prospectosvisita/";
	protected static final String appListTitle					= "Resultados - Prospectos Visita";
	protected static final String appFocusControl				= "IdMarca";

	public FormPage (HttpServletRequest request, HttpServletResponse response) {
		super(request,response,appImage,appTitle,appFocusControl);
	}
	
	/**
	 * Builds the report query from request parameters. A date is taken from the request only when
	 * all three of its parts pass isValidParameter; otherwise the fixed default stays. So a
	 * missing end date caps the range at the end of that default day, and a missing start date
	 * leaves the range open below.
	 */
	public String getSummarySentence(boolean applyFilters) {
		String fechafin = new String("1900-01-01");
		String fechainicio = new String("1900-01-01");

		// The parts are joined exactly as sent, with no zero padding, so month 3 and day 5 give
		// the text -3-5.
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
			fechainicio = getParameter("IdFechaInicioYear")+"-"+getParameter("IdFechaInicioMonth")+"-"+getParameter("IdFechaInicioDay");
		}
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
			fechafin = getParameter("IdFechaFinYear")+"-"+getParameter("IdFechaFinMonth")+"-"+getParameter("IdFechaFinDay");
		}

		String s = "";
	    s += "SELECT ";
	    // The middle name and its trailing space are added only when it has at least one
	    // character, so a prospect without one gets a single space between first and paternal
	    // names.
	    s += "    CONCAT(b.Nombre,' ',CASE WHEN LENGTH(b.SegundoNombre) >= 1 THEN CONCAT(b.SegundoNombre, ' ') ELSE '' END,b.Paterno,' ',b.Materno) as prospecto, ";
	    s += "    CONCAT(c.Nombre,' ',c.Paterno,' ',c.Materno) as ejecutivo, ";
	    s += "    a.Observaciones, ";
	    s += "    DATE_FORMAT(a.InicioAtencion,'%d/%m/%Y %H:%i:%s') as InicioAtencion, ";
	    s += "    DATE_FORMAT(a.FinAtencion,'%d/%m/%Y %H:%i:%s') as FinAtencion, ";
	    // Whole minutes between the start and end of attention; ResultsPage turns this number into
	    // minutes, hours or days.
	    s += "    TIMESTAMPDIFF(MINUTE,a.InicioAtencion,a.FinAtencion) as tiempo ";
	    s += "FROM ";
	    // The three tables are inner-joined through the WHERE conditions below, so a visit whose
	    // prospect or attending executive row is missing is left out.
	    s += "    "+getDealerDatabase()+".prospectosvisitas a, ";
	    s += "    "+getDealerDatabase()+".prospectos b, ";
	    s += "    "+getDealerDatabase()+".ejecutivos c ";
	    s += "WHERE ";
	    s += "    a.IdProspecto = b.IdProspecto ";
	    s += "    AND a.IdEjecutivoAtendio = c.IdEjecutivo ";
	    // The start bound begins at midnight and the end bound covers the whole final day up to
	    // 23:59:59. Both dates pass through escapeSqlValue because they are built from request
	    // text.
	    s += "    AND a.InicioAtencion >= '"+escapeSqlValue(fechainicio)+" 00:00:00' AND a.InicioAtencion <= '"+escapeSqlValue(fechafin)+" 23:59:59' ";
		if (isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals(""))
		s += " AND a.IdEjecutivoAtendio = '"+escapeSqlValue(getParameter("IdEjecutivo"))+"' ";
	    // Sorting by executive name groups each executive's visits, newest first within each
	    // group.
	    s += "ORDER BY ejecutivo, a.InicioAtencion desc ";

		return s;
	}

	// Escapes a value placed inside a quoted SQL string literal
	private String escapeSqlValue(String value) {
		// Null comes back unchanged; when concatenated into the query it appears as the text null.
		if (value == null) {
			return null;
		}
		// Each backslash and each single quote is doubled, e.g. O'Neil becomes O''Neil, so a quote
		// in the value does not end the literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Sets up a result grid with no toolbar buttons and four fixed columns, then adds it to the
	 * page.
	 */
	public void initForm(CommonConstants.TransactionType transaction) {
		Grid grid = initGrid(appListTitle,appURL,CommonConstants.GridButtonsType.None,false);

		grid.addColumn("IdAuto","Clave",100.0);
		grid.addColumn("Nombre","Nombre",320.0);
		grid.addColumn("Activo","Activo",80.0);
		grid.addColumn("Marca","Marca",320.0);

		super.add(grid);
	}
	
	/**
	 * Builds the filter panel inside a new application frame. Each control gets its own 45px row,
	 * padded by 2% columns. The start date defaults to the first of the current month and the end
	 * date to today.
	 */
	public void initFormFilters() {
		initApplicationFrame(appListTitle,false,false);

		Layout layout = this.frame.addPanel(getSystemImage("actions/filters.png"), "Filtros","Contiene los filtros del reporte",true);
		layout.addRow();
		layout.addCol("100%");

        String tamRow = "45px";
        String margen = "2%";
		
		form = addForm("ProspectosVisita");
		
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getEjecutivo());
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaInicio","Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaFin","Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        form.addCol(margen);
		form.addRow(tamRow);
		form.addCol("90%");
		form.addCol();
		// Submitting sends boton=filter and an empty back parameter to results.html, with
		// MainFrameRecordDisplay as the target.
		form.add(new Button("Buscar",getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.")
		.addParameter("boton", "filter").addParameter("back","")
		.submit("onclick",getURL("reportes/prospectosvisita/results.html"),false,"MainFrameRecordDisplay"));
		form.addCol(margen);
		
		layout.add(form);
		layout.addRow();
		layout.addCol();
		
		super.add(this.frame);
	}

	private InputSelect getEjecutivo() {
		InputSelect ejecutivo = getInputSelect("IdEjecutivo","Ejecutivo");
		ejecutivo.addOption("", "(TODOS)");
		ejecutivo.addOptions(getServerPoolName(),"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From "+getDealerDatabase()+".ejecutivos Where activo <> 0 Order by Nombre");
		ejecutivo.setRequired(false);
		
		return ejecutivo;
	}
	
	public void initSummary() { }
		
}
