/*
 * Builds the "Pedidos Capturados" report: a filter form, and SQL text that lists orders (pedidos)
 * with their sales executives (ejecutivos) inside a date range. initFormFilters lays out the
 * group, executive, status and date filters and a search button that posts them to results.html.
 * getSummarySentence yields one row per executive that matches the filters.
 * getSummarySentenceEjecutivo yields the order detail rows for one executive. Both read the same
 * request parameters, so a filter chosen in the form narrows both queries alike.
 * getTotalProspectos wraps the detail query to count its rows.
 */
package com.caldedex.web.pages.reportes.boletos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase extiende de CALDEDEXCommonPage e implementa la interfase CALDEDEXGridPageInterface del
 * Modulo de Pedidos Capturados
 */
public class FormPage
    extends CALDEDEXCommonPage
    implements CALDEDEXGridPageInterface{

    // Constantes de la clase FormPage

    /**
	 * Nombre de la imagen que representara la aplicacion del Modulo de Pedidos Capturados.
	 */
	protected static final String appImage = "actions/reports.png";

	/**
	 * Titulo de la aplicacion del Modulo de Pedidos Capturados.
	 */
	protected static final String appTitle = "Pedidos Capturados";

	/**
	 * Nombre de la aplicacion del Modulo de Pedidos Capturados.
	 */
	protected static final String appName = "Pedidos Capturados";

	/**
	 * URL de la aplicacion del Modulo de Pedidos Capturados.
	 */
	protected static final String appURL = "reportes/boletos/";

   /**
	* Titulo de la lista de la aplicacion del Modulo de Pedidos Capturados.
	*/
	protected static final String appListTitle = "Resultados - Pedidos Capturados";

	/**
	 * Control de la aplicacion del Modulo de Pedidos Capturados que obtendra el focus inicial
	 */
	protected static final String appFocusControl = "IdMarca";
	/**
	 * Permite crear un nuevo objeto de tipo FormPage, el cual contendra el formulario HTML generado.
	 *
	 * @param request Peticion HTTP
	 * @param response Objeto con la respuesta HTTP
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appName, appFocusControl);
	}

	/**
	 * Escapa un valor para usarlo dentro de una literal SQL entre comillas simples.
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes doubled, so a value such as O'Neil becomes
		// O''Neil and stays inside the quoted literal the callers wrap around it.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Joins pedidos to ejecutivos in the dealer database and groups by executive, so each result
	 * row carries one IdEjecutivo and the executive's full name for use as a report group header.
	 */
	public String getSummarySentence(boolean applyFilters){

		// Each bound falls back to 1900-01-01 unless all three of its year, month and day
		// parameters are valid, so with no dates given both bounds cover only that single day.
		String fechafin="1900-01-01",fechainicio="1900-01-01";

		// The parts are joined as they arrive, without padding, so month 5 and day 3 produce text
		// ending in "-5-3".
		if(isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")){
				fechainicio=getParameter("IdFechaInicioYear")+"-"+getParameter("IdFechaInicioMonth")+"-"+getParameter("IdFechaInicioDay");
		}

		if(isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")){
			fechafin=getParameter("IdFechaFinYear")+"-"+getParameter("IdFechaFinMonth")+"-"+getParameter("IdFechaFinDay");
		}
		String s = "";
		s += "SELECT a.IdPedido, b.IdEjecutivo, CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno) AS Ejecutivo ";
        s += "FROM " + getDealerDatabase() + ".pedidos a, " + getDealerDatabase() + ".ejecutivos b ";
        s += "WHERE  a.IdEjecutivo = b.IdEjecutivo ";
		//.............................................. Where .................................................
		if(isValidParameter("IdGrupo") && (!getParameter("IdGrupo").equals("")))
			s+=" AND b.IdGrupo = '" + escapeSql(getParameter("IdGrupo")) +"' ";

		if(isValidParameter("IdEjecutivo") && (!getParameter("IdEjecutivo").equals("")))
			s += " AND a.IdEjecutivo = '"+escapeSql(getParameter("IdEjecutivo"))+"' ";

		if(isValidParameter("IdStatus") && (!getParameter("IdStatus").equals("")))
			s+=" AND a.Status = '" + escapeSql(getParameter("IdStatus")) +"' ";

		// The start date gets 00:00:00 and the end date 23:59:59, so both the first and last days
		// are included in full.
		s += " AND a.Registro >= '"+ escapeSql(fechainicio) +" 00:00:00' AND a.Registro <= '" + escapeSql(fechafin) + " 23:59:59' ";
		//.............................................. Group By Order By .................................................
		s += " Group by a.IdEjecutivo";
        // Ejecutivo is the CONCAT alias from the select list, so groups come out in order of full
        // name.
        s += " Order by Ejecutivo ";



		return s;
	}

	/**
	 * Builds the detail rows for one executive, joining orders to executive, prospect, car,
	 * product and colour. The executive comes from the argument, not from the IdEjecutivo request
	 * parameter, while the group, status and date filters are taken from the request exactly as
	 * getSummarySentence takes them.
	 */
	public String getSummarySentenceEjecutivo(String IdEjecutivo){

		String fechafin="1900-01-01",fechainicio="1900-01-01";

		if(isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")){
				fechainicio=getParameter("IdFechaInicioYear")+"-"+getParameter("IdFechaInicioMonth")+"-"+getParameter("IdFechaInicioDay");
		}

		if(isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")){
			fechafin=getParameter("IdFechaFinYear")+"-"+getParameter("IdFechaFinMonth")+"-"+getParameter("IdFechaFinDay");
		}
		String s = "";
		s += "SELECT ";
		s += "    CONCAT(c.Nombre, ' ', c.SegundoNombre, ' ', c.Paterno, ' ', c.Materno) AS prospecto, ";
		s += "    d.Nombre as nombreAuto, ";
		s += "    e.Nombre as nombreProducto, ";
		s += "    f.Nombre as color, ";
		s += "    a.eMail, ";
		s += "    a.Registro, ";
		s += "    a.FechaPromesa, ";
		// Status '0' is reported as Activo and any other value as Cancelado, which matches the 0
		// and 9 options offered by getEstatus.
		s += "    CASE WHEN a.status = '0' THEN 'Activo' ELSE 'Cancelado' END as Estatus, ";
		s += "    a.IdModificado, ";
		s += "    CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno) AS Ejecutivo, ";
		s += "    a.Modificado ";
		s += "FROM ";
		s += "    " + getDealerDatabase() + ".pedidos a, ";
		s += "    " + getDealerDatabase() + ".ejecutivos b, ";
		s += "    " + getDealerDatabase() + ".prospectos c, ";
		s += "    " + getCorporateCatalogsSeminuevos() + ".autos d, ";
		// When either the HabilitarMultimarca or the HabilitarSeminuevos session flag is set,
		// products and colours come from the corporate seminuevos catalogs. Otherwise they come
		// from the brand database. Cars always come from the seminuevos catalogs.
		s += "    " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos e, ";
     	s += "    " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")  ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores f ";
		s += "WHERE ";
		s += "    a.IdEjecutivo = b.IdEjecutivo ";
		s += "    AND a.IdProspecto = c.IdProspecto ";
		s += "    AND a.IdAuto = d.IdAuto ";
		s += "    AND a.IdProducto = e.IdProducto ";
		s += "    AND a.IdColor = f.IdColor ";

		//.............................................. Where .................................................
		s += " AND a.IdEjecutivo = '" + escapeSql(IdEjecutivo) + "' ";
		if(isValidParameter("IdGrupo") && (!getParameter("IdGrupo").equals("")))
			s+=" AND b.IdGrupo = '" + escapeSql(getParameter("IdGrupo")) +"' ";



		if(isValidParameter("IdStatus") && (!getParameter("IdStatus").equals("")))
			s+=" AND a.Status = '" + escapeSql(getParameter("IdStatus")) +"' ";

		// Applies the same inclusive whole-day bounds as the summary query, so an executive's
		// detail rows fall in the same window as the group that lists them.
		s += " AND a.Registro >= '"+ escapeSql(fechainicio) +" 00:00:00' AND a.Registro <= '" + escapeSql(fechafin) + " 23:59:59' ";
		//.............................................. Order By .................................................
		s+=("    order by a.Registro ");



		return s;
	}

	/**
	 * Counts the detail rows for one executive by running the detail query as a derived table.
	 * Each call opens its own pooled connection and closes it again.
	 */
	public int getTotalProspectos(String IdEjecutivo){
		int Total=0;
		ConnectionManager connection=getConnectionManager(getServerPoolName());

		// If the query fails or returns no row, Total stays 0.
		if(connection.executeQuery("Select count(Prospecto) As cuenta From (" + getSummarySentenceEjecutivo(IdEjecutivo) + ") tabla ") && connection.next()){
			Total=Integer.parseInt(connection.getString("cuenta"));
		}

		connection.close();

		return Total;
	}

    /**
     *
     * Inicializa el formulario HTML
     *
     * @param transaction
     */
    public void initForm(CommonConstants.TransactionType transaction) {

	}

	/**
     * Inicializa el frame de la aplicación
     */
	public void initFormFilters() {

		// Se agrega el contenedor principal y se obtiene el panel central
    	initApplicationFrame(appListTitle,false,false);

    	//Panel de Filtros
		Layout layout=this.frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte",true);
		// A single full-width column in the filter panel holds the form. A second row added later
		// holds the results iframe.
		layout.addRow();
		layout.addCol("100%");

		// Every filter row uses the same 45px height and 2% side margins.
		String tamRow="45px",margen="2%";

		// Each filter row follows the same pattern: a margin column, a content column and another
		// margin column.
		form = addForm("PedidosCapturados");
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getGrupoTrabajo());
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getEjecutivo());
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getEstatus());
		form.addCol(margen);


		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		// The start date defaults to the first day of the current month.
		form.add(getInputDate("IdFechaInicio","Fecha Inicio",getCurrentYear(), getCurrentMonth(), 1));
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		// The end date defaults to the current day minus one within the current month and year.
		form.add(getInputDate("IdFechaFin","Fecha fin",getCurrentYear(), getCurrentMonth(), getCurrentDay()-1));
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol("90%");
		form.addCol();
		// The button submits the form to results.html with boton=filter and an empty back
		// parameter, targeting MainFrameRecordDisplay.
		form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.").
		        addParameter("boton", "filter").addParameter("back", "").
				submit("onclick", getURL("reportes/boletos/results.html"), false, "MainFrameRecordDisplay"));
		form.addCol(margen);

		layout.add(form);
		layout.addRow();
		layout.addCol();
		// The iframe fills the rest of the panel to hold the report output.
		frame.add(new HTMLIFrame("ProspectosRecepcionResultadosFrame","report",null,"height: 100%; width: 100%;"));
		super.add(frame);

	}

	// ---------------- Filtros del formulario ----------------------------

	private InputSelect getGrupoTrabajo() {

		// Grupo de Trabajo
		InputSelect grupoTrabajo = getInputSelect("IdGrupo", "Grupo de Trabajo");
		grupoTrabajo.addOption("", "(TODOS)");
		// Only active groups are listed, and IdGrupo '0000000000' is excluded. Options come from
		// the dealer database ordered by name.
		grupoTrabajo.addOptions(getServerPoolName(),"Select IdGrupo, Nombre From " + getDealerDatabase() + ".gruposdetrabajo Where Activo <> 0 and IdGrupo <> '0000000000' Order By Nombre");
		grupoTrabajo.setRequired(false);

		return grupoTrabajo;
	}

	private InputSelect getEjecutivo() {

		// Ejecutivo
		InputSelect ejecutivo = getInputSelect("IdEjecutivo", "Ejecutivo");
		ejecutivo.addOption("", "(TODOS)");
		// The option text is the same full-name concatenation the queries use for Ejecutivo.
		ejecutivo.addOptions(getServerPoolName(),"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ejecutivos Where activo <> 0 Order by Nombre");
		ejecutivo.setRequired(false);

		return ejecutivo;
	}

	private InputSelect getEstatus() {

		// Status
		InputSelect status = getInputSelect("IdStatus", "Estatus");
		status.addOption("", "(TODOS)");
		// These values are compared directly with a.Status by both query builders.
		status.addOption("0", "Activo");
		status.addOption("9", "Cancelado");
		status.setRequired(false);

		return status;
	}

    // Implementacion de la interfaz CALDEDEXGridPageInterface
    /**
     * Inicializa el sumario
     */
    public void initSummary() {
    }

}
