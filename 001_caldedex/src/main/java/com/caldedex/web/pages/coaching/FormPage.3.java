package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.amcharts.web.AMChart;
import com.caldedex.web.common.CALDEDEXCommonComponents;

public class FormPage extends CALDEDEXCommonComponents {
	protected Layout getProspectosTelefoniaAux(String fecha, String ultimaRevision) {
		AMChart chart = getSummaryChart("EntrantesChart");
		double entrantes, entrantesContestadas, entrantesDuracionPromedio, salientes, salientesDuracionPromedio;

		entrantes = entrantesContestadas = entrantesDuracionPromedio = salientes = salientesDuracionPromedio = 0;

		SummaryView summary = getCoachingSummary("ProspectosTelefonia", "Telefonia");
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getCoachingSentenceTelefonia(getParameter("UltimaRevision"))))
			if (connection.next()) {
				entrantes 					= connection.getDouble("entrantes");
				entrantesContestadas 		= connection.getDouble("entrantesContestadas");
				entrantesDuracionPromedio 	= connection.getDouble("entrantesDuracionPromedio");
				salientes					= connection.getDouble("salientes");
				salientesDuracionPromedio 	= connection.getDouble("salientesDuracionPromedio");
			} // if
		connection.close();

		summary.addTable();
			summary.addTableHeader("Indicador", 96);
			summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
			summary.addTableHeader("%", CommonConstants.AlignType.Right, 15);

			summary.addTableRow();
				summary.addTableData("LLAMADAS ENTRANTES");
				summary.addTableData(getIntegerFormat(entrantes));
				summary.addTableData("100%");

			summary.addTableRow();
				summary.addTableData("LLAMADAS ENTRANTES CONTESTADAS");
				summary.addTableData(getIntegerFormat(entrantesContestadas));
				summary.addTableData(getPercentFormat(entrantesContestadas / entrantes));
				
				chart.addValue("Llamadas entrantes contestadas", entrantesContestadas);

			summary.addTableRow();
				summary.addTableData("LLAMADAS ENTRANTES NO CONTESTADAS");
				summary.addTableData(getIntegerFormat(entrantes - entrantesContestadas));
				summary.addTableData(getPercentFormat((entrantes - entrantesContestadas) / entrantes));
			
				chart.addValue("Contestadas", 		entrantesContestadas);
				chart.addValue("No contestadas", 	entrantes - entrantesContestadas);

			summary.addTableRow();
				summary.addTableData("TIEMPO PROMEDIO DE DURACION DE LAMADA ENTRANTE");
				summary.addTableData(getIntegerFormat(entrantesDuracionPromedio / entrantes));
				summary.addTableData("");
			
			summary.addTableRow();
				summary.addTableData("LLAMADAS SALIENTES");
				summary.addTableData(getIntegerFormat(salientes));
				summary.addTableData("100%");

			summary.addTableRow();
				summary.addTableData("TIEMPO PROMEDIO DE DURACION DE LLAMADA SALIENTE");
				summary.addTableData(getIntegerFormat(salientesDuracionPromedio / salientes));
				summary.addTableData("");
			summary.addTableRow();
				
		SummaryView chartSummary = getCoachingSummary("Entrantes", "Llamadas");
		chartSummary.add(chart);
		
		Layout l = getCoachingLayout("eMail", getGridTelefoniaAux(ultimaRevision), summary, chartSummary, null);
		
		return l;
	} // getProspectosTelefoniaAux
	
	protected Grid getGridTelefoniaAux(String ultimaRevision) {
		String count = getCount(getCoachingSentenceTelefonia(true, ultimaRevision), false);
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		Grid grid = getCoachingGridTelefonia("GridTelefonia", "Total de Llamadas: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");
		
		if ( connection.executeQuery(getCoachingSentenceTelefonia(false, ultimaRevision)) ) {
			int contador = 0;
			while( connection.next() ) {
				contador++;
				grid.addRow();
				grid.setValue(contador);
				grid.setValue(connection.getInt("Tipo") == 0 ? "Saliente" : "Entrante");
				grid.setValue(connection.getString("InicioFormat"));
				grid.setValue(connection.getString("FinFormat"));
				grid.setValue(connection.getString("Telefono"));
			} // while
		} // if
		connection.close();
		return grid;
	} // getGridTelefoniaAux
	
		
	protected Grid getCoachingGridTelefonia(String id, String title, String URL) {
		Grid grid = getGrid(id, title, true, false);
		grid.addColumn("Count", 	"#", 		CommonConstants.AlignType.Center, 50);
		grid.addColumn("Tipo", 		"Tipo", 	CommonConstants.AlignType.Center, 100);
		grid.addColumn("Inicio", 	"Inicio", 	CommonConstants.AlignType.Center, 150);
		grid.addColumn("Fin", 		"Fin", 		CommonConstants.AlignType.Center, 150);	
		grid.addColumn("Telefono", 	"Telefono", CommonConstants.AlignType.Center, 200);
	
		return grid;
	} // getCoachingGridTelefonia
		
	protected SummaryView getProspectosEmailDetailRecibidos(double recibidos) {
		SummaryView summary = getCoachingSummary("ProspectosEmail", "Resumen");
		summary.addTable();
			summary.addTableHeader("Indicador", 60);
			summary.addTableHeader("Pros.", CommonConstants.AlignType.Center, 15);
			summary.addTableHeader("Mens.", CommonConstants.AlignType.Center, 15);
			summary.addTableHeader("Rel.", CommonConstants.AlignType.Center, 15);
	
		return summary;
	} // getProspectosEmailDetailRecibidos
	
	protected Layout getActividadesNoCumplidas(String UltimaRevision, String fecha) {
		String count = getCount(getCoachingSentenceActividades(false, UltimaRevision, getCurrentSQLDate(-1), CumplimientoDeActividadesType.NoCumplidas, true), false);
		
		Grid grid = getCoachingGrid(
			"ActividadesNoCumplidasGrid", 
			"Total de Seguimientos no cumplidas: " + count + " desde la última revisión: " + UltimaRevision, 
			"coaching/summary.html"
		);

		grid.addColumn("Programada", 	"Fecha", 	CommonConstants.AlignType.Center, 140);
		grid.addColumn("TipoActividad", "Tipo.Seg.", 240);
		
		SummaryView summary = new SummaryView("ActividadesNoCumplidasSummary", "Resumen");

		return getCoachingLayout(
			"ActividadesNoCumplidas",
			grid, 
			summary, 
			getCoachingChartSummary("ActividadesNoCumplidasAutos", "Autos"), 
			getCoachingChartSummary("ActividadesNoCumplidasActividades", "Seguimientos")
		);
	} // getActividadesNoCumplidas
	
	protected Layout getActividadesDelDia(String UltimaRevision, String fecha) {
		String count = getCount(getCoachingSentenceActividades(false, getCurrentSQLDate(), CumplimientoDeActividadesType.Todas, true), false);

		Grid grid = getCoachingGrid(
			"ActividadesDelDiaGrid", 
			"Seguimientos del día: " + count, 
			"coaching/summary.html"
		);
		
		grid.addColumn("Programada", 	"Fecha", 	CommonConstants.AlignType.Center, 	140);
		grid.addColumn("TipoActividad", "Tipo.Seg.", 	240);
		
		return getCoachingLayout(
			"ActividadesDelDia", 
			grid, 
			getCoachingSummary("ActividadesDelDia"), 
			getCoachingChartSummary("ActividadesDelDiaAutos", "Autos"), 
			getCoachingChartSummary("ActividadesDelDiaActividades", "Seguimientos")
		);
	} // getActividadesDelDia
	
	protected Layout getDemostraciones() {
		Grid grid = getGrid("DemostracionesGrid", "Demostraciones del dia primero del mes anterior al dia de hoy.", true, false);
		
		grid.addColumn("IdAuto", 				"Clave", 			0);
		grid.addColumn("Auto", 					"Auto", 			240);
		grid.addColumn("Prospectos", 			"Prospectos", 		CommonConstants.AlignType.Center, 96);
		grid.addColumn("ProspectosDemo", 		"Pros. c/Demo.", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Porcentaje", 			"%", 				CommonConstants.AlignType.Center, 96);
		grid.addColumn("Demostraciones", 		"Demos.", 			CommonConstants.AlignType.Center, 96);
		grid.addColumn("PorcentajeDemos", 		"%", 				CommonConstants.AlignType.Center, 96);
		
		grid.setSelecionContainer("MainFrameInformationDisplay");
		
		return getCoachingLayout(
			"Demostraciones",
			grid, 
			getCoachingSummary("Demostraciones"), 
			getCoachingChartSummary("DemostracionesAutos", "Autos"), 
			getSummaryInventariosAutosDemo("Demostraciones")
		);
	} // getDemostraciones
	
	protected Layout getValuaciones() {
		Grid grid = getGrid("ValuacionesGrid", "Valuaciones del dia primero del mes anterior al dia de hoy.", true, false);
		
		grid.addColumn("IdAgencia", 		"Clave", 		0);
		grid.addColumn("Agencia", 			"Agencia", 		240);
		grid.addColumn("Solicidadas", 		"Solicidadas", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Pendientes", 		"Pendientes", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Revisadas", 		"Revisadas", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Tomadas", 			"Tomadas", 		CommonConstants.AlignType.Center, 96);
		grid.addColumn("NoTomadas", 		"No Tomadas", 	CommonConstants.AlignType.Center, 96);
		
		grid.setSelecionContainer("MainFrameInformationDisplay");
		
		return getCoachingLayout(
			"Valuaciones",
			grid, 
			getCoachingSummary("Valuaciones"), 
			null, 
			null
		);
	} // getValuaciones
	
	protected Layout getObjetivosDeVenta(String fecha) {
		String textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del primero del mes anterior al dia de hoy.";
		if (!(getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("") ||  getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("0"))) {
			textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del "+ fecha 
					+ " al dia de hoy."; 
		}
		Grid grid = getGrid("ObjetivosDeVentaGrid", textoDiasCoaching, true, false);
		
		grid.addColumn("IdAuto",				"Clave", 		0);
		grid.addColumn("Auto",					"Auto", 		240);
		grid.addColumn("MetaCorporativa",		"Objetivo Corporativo",		CommonConstants.AlignType.Center, 96, getURL("dashboard/addmetaventacorporativo.html"), "360", "420");
		grid.addColumn("MetaDistribuidor", 		"Objetivo Distribuidor",	CommonConstants.AlignType.Center, 96);
		grid.addColumn("MetaEjecutivo", 		"Objetivo Ejecutivo",		CommonConstants.AlignType.Center, 96, getURL("dashboard/addmetaventaejecutivo.html"), "550", "420");

		grid.addColumn("VentasAgencia", 		"Ventas Distribuidor",	CommonConstants.AlignType.Center, 96, getURL("dashboard/gridventasagencia.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("Absorcion", 			"Abs. Distribuidor",	CommonConstants.AlignType.Center, 96);
		grid.addColumn("VentasEjecutivo", 		"Ventas Ejecutivo",		CommonConstants.AlignType.Center, 96, getURL("dashboard/gridventasvendedor.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("AbsorcionEjecutivo",	"Abs. Ejecutivo",		CommonConstants.AlignType.Center, 96);
		grid.addColumn("Prospectos", 			"Prospectos",	CommonConstants.AlignType.Center, 96, getURL("dashboard/gridprospectos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer ); 
		grid.addColumn("Inactivos", 			"Inactivos",	CommonConstants.AlignType.Center, 96, getURL("dashboard/gridinactivos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("Rechazos", 				"Rechazos",		CommonConstants.AlignType.Center, 96, getURL("dashboard/gridrechazos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );		
		grid.addColumn("MismoMes", 	"Mismo Mes",			CommonConstants.AlignType.Center, 96, getURL("dashboard/gridmismomes.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("QuejasUrgentes", 	"Quejas<br>/Urgentes",CommonConstants.AlignType.Center, 96, getURL("dashboard/gridquejas.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("Recontactos",	"Recontactos",			CommonConstants.AlignType.Center, 96, getURL("dashboard/gridrecontactos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.setSelecionContainer("MainFrameInformationDisplay");
		grid.setSelectionURL(getURL("coaching/meta.html"));
		
		return getCoachingLayout(
				"ObjetivosDeVenta",
				grid, 
				getSummaryPosibilidadDeCierre("PosibilidadDeCierre"), 
				getSummaryResumenVentas("Ventas",fecha), 
				null
			);
	} // getObjetivosDeVenta
	
	protected Layout getObjetivosDeVentaSemiNuevos(String fecha) {
		String textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del primero del mes anterior al dia de hoy.";
		if (!(getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("") ||  getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("0"))) {
			textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del "+ fecha 
					+ " al dia de hoy."; 
		}
		
		Grid grid  = getGrid("ObjetivosDeVentaGrid", textoDiasCoaching , true, false);
		
		grid.addColumn("IdAuto",  				"Clave", 			0);
		grid.addColumn("Auto",					"Auto", 			240);
		grid.addColumn("Status",				"Status", 			100);
		grid.addColumn("DiasApartado", 			"Dias </br> Apartado",		CommonConstants.AlignType.Center, 96);
		grid.addColumn("Prospectos", 				"Prospectos",			CommonConstants.AlignType.Center, 96);
		grid.addColumn("Inactivos", 			"Inactivos",			CommonConstants.AlignType.Center, 96);
		grid.addColumn("Rechazos",				"Rechazos",				CommonConstants.AlignType.Center, 96);
		grid.addColumn("Seguimientos", 			"Seguimientos",			CommonConstants.AlignType.Center, 96);
		grid.addColumn("PromedioSeguimientos",  "Promedio </br> Seguimientos",CommonConstants.AlignType.Center, 96);
		grid.addColumn("TiempoPromedio", 		"Tiempo </br> Promedio",		        CommonConstants.AlignType.Center, 96);
		grid.setSelecionContainer("MainFrameInformationDisplay");
		grid.setSelectionURL(getURL("coaching/meta.html"));
		
		SummaryView summary = getCoachingSummary("ObjetivosDeVenta");
		SummaryView summaryProyeccion = getCoachingSummary("Proyeccion");
		
		return getCoachingLayout(
				"ObjetivosDeVenta",
				grid, 
				summary, 
				summaryProyeccion, 
				null
			);
	} 
		
	public String getSummarySentence(boolean applyFilters, boolean count) {
		return getSummarySentence(applyFilters, null, count);
	} // getSummarySentence
	
	public String getSummarySentence(boolean applyFilters, String fecha,  boolean count) {
		// request values are escaped before being placed inside SQL string literals
		String idEjecutivo = String.valueOf(getParameter("IdEjecutivo")).replace("\\", "\\\\").replace("'", "''");
		String wI = isValidParameter("InactivosOptions") ?
				("2".equals(getParameter("InactivosOptions")) ? 
						"" : 
						"1".equals(getParameter("InactivosOptions")) ? 
								" a.Inactivo = 1 And " 
								+ "a.IdProspecto in(select idprospecto from "
								+ getDealerDatabase()
								+ ".seguimientos where IdPropietario = '"
								+ idEjecutivo
								+ "' and year(Cumplida)=1900) And "
								: " a.Inactivo = 0 And ") : "" ;
		String wL = isValidParameter("DigitalesOptions") ? 
						("2".equals(getParameter("DigitalesOptions")) ? 
								"" : 
								"1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")
						: "" ;
		
		String s;
		if (count) {
			s  = "Select ";
			s += "  a.IdProspecto, ";
			s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
			s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
			s += "  Date_Format(Max(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
			s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
			s += "  d.Nombre As Auto, ";
			s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
			s += "  e.Nombre As Producto, ";
			s += "  f.Nombre As Fuente, ";
			s += "  g.Nombre As Posibilidad, a.Idsubcampana, a.IdTipoPrimerContacto ";
		}
		else {
			s  = "Select count(Distinct a.IdProspecto) as count ";
		} // if

		s += "From ";
		s += "  " + getDealerDatabase() + ".Prospectos a, ";
		s += "  " + getDealerDatabase() + ".Seguimientos b, ";
		s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
		s += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
		s += "  " + (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos e, ";
		s += "  " + getBrandDatabase() + ".Fuentes f, ";
		s += "  " + getBrandDatabase() + ".TiposDeCierre g ";
		s += "Where ";
		s += "  a.IdProspecto = b.IdProspecto And ";
		s += wI + wL;
		s += "  a.IdProspecto = c.IdProspecto And ";
		s += "  c.IdAuto = d.IdAuto And ";
		s += "  c.IdProducto = e.IdProducto And ";
		s += "  c.IdFuente = f.IdFuente And " ;
		s += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";

		if (isValidParameter("IdEjecutivo"))
			s += " And (a.IdPropietario = '" + idEjecutivo + "' Or a.IdCompartido='" + idEjecutivo + "') ";

		if (applyFilters && isValidParameter("IdProspecto"))
			s += " And a.IdProspecto = '" + getParameter("IdProspecto").replace("\\", "\\\\").replace("'", "''") + "' ";
		
		if (fecha!=null)
			s += " And c.PrimerContacto >= '" + fecha.replace("\\", "\\\\").replace("'", "''") + " 00:00:00' ";
		
		if (count) {
			s += "Group By ";
			s += "  g.Nombre, a.SegundoNombre, a.Paterno, a.Materno, c.PrimerContacto, a.Inactivo, d.Nombre, e.Nombre, f.Nombre, g.Nombre;";
		} // if

		return s;
	} // FormPage - getSummarySentence
	
}
