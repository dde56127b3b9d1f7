/*
 * Builds the BDC appointment-analysis results grid for a date range and writes its HTML into the
 * page's response container. The constructor reads request and session parameters and counts
 * working days in the range through a stored procedure. It then adds a target row and either loops
 * over the active first-contact types, running one summary query per type with its own group
 * header and total row, or runs one summary query for all executives. Running totals gathered row
 * by row feed each total row and are cleared afterwards. Helper methods supply the working-day
 * count, the type-list query, a user's contact target and quote escaping for the SQL strings they
 * build.
 */
package com.caldedex.web.pages.reportes.analisiscitasbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request-scoped page whose whole job runs in the constructor, so building the object with a
 * request and response is what renders the report.
 */
public class ResultsPage extends FormPage
{
	/**
	 * Column order set here must match the order of the unindexed setValue calls on every row,
	 * which fill cells left to right. With mostrarCitas equal to "1" there are 17 columns (indexes
	 * 0 to 16), otherwise 16 (0 to 15), which is why total-row indexes shift by one.
	 */
	public ResultsPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		// Request-level first-contact type passed on detail links; empty when the parameter is not
		// valid.
		String TipoC = isValidParameter("IdTipoPrimerContacto")?getParameter("IdTipoPrimerContacto"):"";
		TableView grid;
		grid = new TableView("PedidosCapturados");
		grid.addColumn("Ejecutivo", "Ejecutivo", 15D, CommonConstants.AlignType.Left);
                // The attendance column exists only when mostrarCitas is "1"; the target row, data
                // rows and total rows test the same parameter so their cell counts line up with
                // this header.
                if(getParameter("mostrarCitas").equals("1"))
                grid.addColumn("asistenciaBDC", "% Asistencia a BDC", 5D, CommonConstants.AlignType.Center);
        grid.addColumn("tprospectos", "Prospectos", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("tcontatos", "Contactos", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("contactosDiarios", "Contactos Diarios", 5D, CommonConstants.AlignType.Center);
                grid.addColumn("tCitas", "Citas Realizadas", 5D, CommonConstants.AlignType.Center);
                grid.addColumn("xcitasRealizadas", "% de Citas Realizadas", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("citasCumplidas", "Citas Exitosas", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("xcitasCumplidas", "% Citas Exitosas", 5D, CommonConstants.AlignType.Center);
                grid.addColumn("citasVendidas", "Citas Vendidas", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("xcitasVendidasSobreShow", "% Citas Vendidas Sobre Exitosas", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("citasConfirmadas", "Citas Confirmadas", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("xcitasConfirmadas", "% Citas Confirmadas", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("citasConfirmadasAut", "Citas Confirmadas Automáticamente", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("xcitasConfirmadasAut", "% Citas Confirmadas Automáticamente", 5D, CommonConstants.AlignType.Center);
                grid.addColumn("citasConfirmadasAut", "Citas No Exitosas", 5D, CommonConstants.AlignType.Center);
		grid.addColumn("xcitasConfirmadasAut", "% Citas No Exitosas", 5D, CommonConstants.AlignType.Center);

                
		int total=0;
		// Default range runs from the first day of the current month to today. Each end is
		// replaced only when all three of its year, month and day parameters are valid, so a
		// partial date keeps the default.
		String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-1";
		String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" +getCurrentDay();
		if(isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay"))
			fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
		if(isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay"))
			fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
		// Working days in the range from the stored procedure, 0 when it returns no row; per-row
		// rates divide by this value.
		double diashabiles = getDiasLaboralesRango(fechainicio,fechafin);
		// Names ending in v hold the current row's values; names ending in Totales accumulate
		// across the rows of one group, or of the whole list, and are cleared after each total
		// row.
		double diasreportados = 0, contactosv = 0, citasv = 0,citasrealizadasv=0, citascumplidasv = 0, citasconfirmadasv = 0, citasvendidasv =0,diashabilesTotales = 0, diasreportadosTotal=0, relacionCitasTotal = 0, contactosvTotales =0,
		citasvTotales=0,citasrealizadasvTotales=0,citascumplidasvTotales=0,citasvendidasvTotales=0, citasconfirmadasvTotales =0, prospectosTotales=0, contactosTotales=0,citasvendidassobreshowvTotales=0,Dentro=0, citasConfirmadasAutv=0, citasConfirmadasAutvTotales=0;
                double citasNoRealizadasv = 0, citasNoRealizadasvTotales=0;
		
		// Main connection, used for the summary queries whose rows make up the grid; it is closed
		// only after both branches finish.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// Fila de objetivos
		grid.addRow();
		
		// The target row fills one grey cell per column in header order, before any data rows are
		// added.
		grid.setValue("Objetivo").addStyle("background", "#ccc1c1").addStyle("text-align", "center");
		
		if(getParameter("mostrarCitas").equals("1"))
			grid.setValue(getPercentFormat(diashabiles/diashabiles)).addStyle("background",  "#ccc1c1");
		
		grid.setValue("").addStyle("background", "#ccc1c1");//prospectos
		grid.setValue("").addStyle("background", "#000000").addStyle("background", "#ccc1c1");//contactos
		
		// The contact target is looked up for the logged-in user from session IdUsuario, not per
		// executive, and is 0 when no row matches or the lookup throws.
		grid.setValue("" + String.valueOf(getMetaCitaMetaContacto(false,getSessionValue("IdUsuario")))).addStyle("background", "#ccc1c1");//Contactos diarios
		
		
		grid.setValue("").addStyle("background", "#000000").addStyle("background", "#ccc1c1");//citas realizadas
		// Rate columns get a literal 100% target while count columns stay blank.
		grid.setValue("100%").addStyle("background", "#ccc1c1");//% citas realizadas
		grid.setValue("").addStyle("background", "#000000").addStyle("background", "#ccc1c1");//Citas Cumplidas
		grid.setValue("100%").addStyle("background", "#ccc1c1");//% Citas Cumplidas
		grid.setValue("").addStyle("background", "#000000").addStyle("background", "#ccc1c1");//Citas Vendidas
		grid.setValue("100%").addStyle("background", "#ccc1c1");//% Citas Vendidas Sobre Exitosas
		grid.setValue("").addStyle("background", "#000000").addStyle("background", "#ccc1c1");//Citas confirmadas
		grid.setValue("100%").addStyle("background", "#ccc1c1");//%Citas confirmadas
		grid.setValue("").addStyle("background", "#000000").addStyle("background", "#ccc1c1");//Citas Confirmadas Automaticamente
		grid.setValue("100%").addStyle("background", "#ccc1c1");//%Citas Confirmadas Automaticamente
                grid.setValue("").addStyle("background", "#000000").addStyle("background", "#ccc1c1");//Citas No Exitosas
		grid.setValue("100%").addStyle("background", "#ccc1c1");//%Citas No Exitosas

		
		try
		{
			// The type list is read through its own ConnectionManager while each type's summary
			// query runs on connection, so the two result sets are advanced through different
			// objects.
			ConnectionManager agruparTPC = new ConnectionManager(getServerPoolName());
			try{
			// Agrupartpc selects the per-type layout: one group header, set of executive rows and
			// total row for each active first-contact type; otherwise a single ungrouped list is
			// built.
			if(getParameterBoolean("Agrupartpc"))
			{
				if(agruparTPC.executeQuery(getSentenceTiposDePrimerContacto()))
				{
					while(agruparTPC.next())
					{
						grid.addGroup("Tipo de Primer Contacto: " + agruparTPC.getString("Nombre"));
						// Summary query for one type: the type id comes from the current type row
						// instead of the request, and a session IdGrupo equal to the ten-zero
						// value is sent as an empty string.
						if(connection.executeQuery(getSummarySentence(getParameter("agrupar"), ("0000000000".equals(getSessionValue("IdGrupo"))? "" : getSessionValue("IdGrupo")), agruparTPC.getString("IdTipoPrimerContacto"), getParameter("IdEjecutivo"),getParameter("mostrarCitas"))))
						{	HTMLTd cell;
							
							while(connection.next())
							{
								// Fields ending in x are read here and passed to getPercentFormat
								// below, while the same names without x give the counts shown in
								// the count cells.
								diasreportados = connection.getDouble("Diasreportados");
								contactosv = connection.getDouble("Contactos");
                                citasrealizadasv = connection.getDouble("CitasRealizadas");
			                    citascumplidasv = connection.getDouble("CitasCumplidasx");
								citasconfirmadasv = connection.getDouble("CitasConfirmadasx");
								citasvendidasv = connection.getDouble("CitasVendidasx");
								citasvendidassobreshowvTotales = citasvendidasv/citascumplidasv;
								citasConfirmadasAutv = connection.getDouble("CitasConfAutx");
                                                                citasNoRealizadasv = connection.getDouble("CitasNoRealizadasx");
                                                                
								// One data row; each unindexed setValue fills the next column, so
								// every if/else pair below must add exactly one cell.
								grid.addRow();
								grid.setValue(connection.getString("Ejecutivo"));
								
								if(getParameter("mostrarCitas").equals("1"))
								grid.setValue(getPercentFormat(diasreportados/diashabiles));
								// A count equal to the string "0" is shown plain; any other value
								// becomes a link that opens the detail dialog with Columna naming
								// the measure, TipoC the group's type and IdEjecutivo the row's
								// executive.
								if(connection.getString("Prospectos").equals("0"))
								{
										grid.setValue(connection.getString("Prospectos"));
								}
								else
								{
									cell = grid.setValue(connection.getString("Prospectos"));
									cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
									cell.addParameter("Columna", "Prospectos");
									cell.addParameter("TipoC", agruparTPC.getString("IdTipoPrimerContacto"));
									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
									cell.addLink();	
								}
								
								if(connection.getString("Contactos").equals("0"))
								{
									grid.setValue(connection.getString("Contactos"));
								}
								else
								{
									cell = grid.setValue(connection.getString("Contactos"));
									cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
									cell.addParameter("Columna", "Contactos");
									cell.addParameter("TipoC", agruparTPC.getString("IdTipoPrimerContacto"));
									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
									cell.addLink();
								}
								
								// Real daily contacts are contacts over working days in the range,
								// e.g. 120 contacts over 20 days gives 6.00 with two decimals.
								grid.setValue(getDecimalFormat(contactosv/diashabiles,2));//contactos diarios REALES
								
								if(connection.getString("Citas").equals("0"))
								{
									grid.setValue(connection.getString("Citas"));
								}
								else
								{
									cell = grid.setValue(connection.getString("Citas"));//citas
									cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
									cell.addParameter("Columna", "Citas");
									cell.addParameter("TipoC", agruparTPC.getString("IdTipoPrimerContacto"));
									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
									cell.addLink();
								}
                                // The percentage cells pass the query's own ratio fields straight
                                // to getPercentFormat without dividing here.
                                grid.setValue(getPercentFormat(citasrealizadasv));//citas realizadas
								if(connection.getString("CitasCumplidas").equals("0"))
								{
                                   grid.setValue(connection.getString("CitasCumplidas"));
								}
								else 
								{
									cell = grid.setValue(connection.getString("CitasCumplidas"));//Citas Cumplidas
									cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
									cell.addParameter("Columna", "CitasC");
									cell.addParameter("TipoC", agruparTPC.getString("IdTipoPrimerContacto"));
									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
									cell.addLink();
								}
								grid.setValue(getPercentFormat(citascumplidasv));//% citas cumplidas
								if(connection.getString("CitasVendidas").equals("0"))
								{
									grid.setValue(connection.getString("CitasVendidas"));
								}
								else
								{	
									cell = grid.setValue(connection.getString("CitasVendidas"));//Citas Vendidas
									cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
									cell.addParameter("Columna", "CitasV");
									cell.addParameter("TipoC", agruparTPC.getString("IdTipoPrimerContacto"));
									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
									cell.addLink();
								}
                                                                // Sold over successful appointments for this
                                                                // executive; a zero in either count shows 0% without
                                                                // dividing, e.g. 3 sold of 12 successful passes 0.25
                                                                // to getPercentFormat.
                                                                double CV = connection.getDouble("CitasVendidas");
                                                                double CC = connection.getDouble("CitasCumplidas");
						if(CV == 0 || CC == 0)
                                                {					
								  String citasVendSobreShow="0%";
								  grid.setValue(citasVendSobreShow);//% citas vendidas sobre exitosas
                                                }													
                                 else grid.setValue(getPercentFormat(CV/CC)); //% citas vendidas sobre exitosas
                                 if(connection.getString("CitasConfirmadas").equals("0"))
								 {
									grid.setValue(connection.getString("CitasConfirmadas"));
								 }
								 else
								 {	
									cell = grid.setValue(connection.getString("CitasConfirmadas"));//Citas Confirmadas
									cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
									cell.addParameter("Columna", "CitasConf");
									cell.addParameter("TipoC", agruparTPC.getString("IdTipoPrimerContacto"));
									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
									cell.addLink();
								}
							 grid.setValue(getPercentFormat(citasconfirmadasv));	
							if(connection.getString("CitasConfAut").equals("0"))
							{grid.setValue(connection.getString("CitasConfAut"));}
							else
							{ cell = grid.setValue(connection.getString("CitasConfAut"));//Citas Confirmadas Automaticamente
									cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
									cell.addParameter("Columna", "CitasConfAut");
									// This link and the no-successful link below pass the
									// request-level TipoC rather than the current group's type.
									cell.addParameter("TipoC", TipoC);
									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
									cell.addLink();}
							grid.setValue(getPercentFormat(citasConfirmadasAutv));
                            if(connection.getString("CitasNoRealizadas").equals("0"))
                            {grid.setValue(connection.getString("CitasNoRealizadas"));}
                            else
                            { cell = grid.setValue(connection.getString("CitasNoRealizadas"));//Citas No Realizadas
			        					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
    									cell.addParameter("Columna", "CitasNoRealizadas");
    									cell.addParameter("TipoC", TipoC);
    									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
    									cell.addLink();}
									grid.setValue(getPercentFormat(citasNoRealizadasv));
								total ++;
								// Count strings are parsed with Double.valueOf; a non-numeric
								// value throws, the inner catch records it and the remaining rows
								// and totals are skipped, leaving the grid as rendered so far.
								prospectosTotales+=Double.valueOf(connection.getString("Prospectos"));
								contactosTotales+=Double.valueOf(connection.getString("Contactos"));
								diasreportadosTotal+=diasreportados;
								relacionCitasTotal+=Double.valueOf(connection.getDouble("relacionCitas"));
								contactosvTotales+=contactosv;
								citasvTotales+=Double.valueOf(connection.getString("Citas"));
								citasrealizadasvTotales+=citasrealizadasv;
								citascumplidasvTotales+=connection.getInt("CitasCumplidas");
								citasvendidasvTotales+=connection.getInt("CitasVendidas");
								citasvendidassobreshowvTotales=citasconfirmadasvTotales+(connection.getInt("CitasConfirmadas"));
								citasconfirmadasvTotales+=(connection.getInt("CitasConfirmadas"));
								citasConfirmadasAutvTotales+=connection.getInt("CitasConfAut");
                                                                citasNoRealizadasvTotales += connection.getInt("CitasNoRealizadas");
							}
							// Total row for this group, filled with indexed setValue calls; the
							// ban flag shifts each later index by one when the attendance column
							// is present.
							grid.addTotalRow();
							grid.setValue(0, "Total").addStyle("text-align", "Center");
							// Working days times executive count is the denominator for group
							// attendance, e.g. 3 executives and 20 days give 60, and 45 reported
							// days then give 0.75.
							diashabilesTotales = diashabiles*total;
							boolean ban = false;
							if(getParameter("mostrarCitas").equals("1"))
							{	
							  grid.setValue(1, String.valueOf(getPercentFormat(diasreportadosTotal/diashabilesTotales,0)));//Asistencias a bdc					
							  ban=true; 
							}
							
							// With ban false the prospects total goes to index 1; with the
							// attendance column present it moves to 2, and each later cell
							// likewise.
							grid.setValue((!ban?1:2), String.valueOf(prospectosTotales));

							grid.setValue((!ban?2:3), String.valueOf(contactosTotales));
							
							// Group daily contacts use days actually reported rather than working
							// days: contacts per executive over average reported days, e.g. 300
							// contacts, 3 executives and 45 reported days give 100/15 = 6.67.
							grid.setValue((!ban?3:4), getDecimalFormat(contactosTotales/total/(diasreportadosTotal/total),2));//contactos diarios
							
							grid.setValue((!ban?4:5), getDecimalFormat(citasvTotales,2));//Citas
							
							  // Each total rate shows a literal when its numerator or denominator
							  // is below 1, so no division by zero reaches getPercentFormat; e.g.
							  // 40 appointments over 200 contacts gives 0.2.
							  grid.setValue((!ban? 5 : 6),
                                !(citasvTotales < 1.0) && !(contactosvTotales < 1.0) ?
                                        getPercentFormat((citasvTotales) / contactosvTotales) :
                                        "0.0%");

                                  grid.setValue((!ban?6:7), String.valueOf(getDecimalFormat(citascumplidasvTotales,0)));//citas cumplidas
                                  // Successful over scheduled appointments, e.g. 30 of 40 passes
                                  // 0.75.
                                  grid.setValue((!ban? 7 : 8),
                                        String.valueOf(
                                                !(citascumplidasvTotales < 1.0) && !(citasvTotales < 1.0) ?
                                                        getPercentFormat(citascumplidasvTotales / citasvTotales, 0) :
                                                        "0%"));

                                  	grid.setValue((!ban?8:9), String.valueOf(getDecimalFormat(citasvendidasvTotales,0)));//Citas Vendidas
                                  // Sold over successful appointments, e.g. 6 of 30 passes 0.2.
                                  grid.setValue((!ban ? 9 : 10),
                                        String.valueOf(
                                                !(citasvendidasvTotales < 1.0) && !(citascumplidasvTotales < 1.0) ?
                                                        getPercentFormat(citasvendidasvTotales / citascumplidasvTotales, 0) :
                                                        "0%"));

                                  	grid.setValue((!ban?10:11), String.valueOf(getDecimalFormat(citasconfirmadasvTotales,0)));//Citas Confirmadas
                                  // The confirmed rate, the automatic-confirmation rate and the
                                  // no-successful rate all use scheduled appointments
                                  // citasvTotales as their denominator.
                                  grid.setValue((!ban? 11 : 12),
                                        String.valueOf(
                                                !(citasconfirmadasvTotales < 1.0) && !(citasvTotales < 1.0) ?
                                                        getPercentFormat(citasconfirmadasvTotales / citasvTotales, 0) :
                                                        "0%"));

                                    
                                 grid.setValue((!ban?12:13), String.valueOf(getDecimalFormat(citasConfirmadasAutvTotales,0)));//Citas Confirmadas Automaticamente
                                 grid.setValue((!ban?13:14), String.valueOf((!(citasConfirmadasAutvTotales<1)&&!(citasvTotales<1))?getPercentFormat(citasConfirmadasAutvTotales/citasvTotales,0):"0%"));
                                 
                                 grid.setValue((!ban?14:15), String.valueOf(getDecimalFormat(citasNoRealizadasvTotales,0)));//Citas No Realizadas
                                 grid.setValue((!ban?15:16), String.valueOf((!(citasNoRealizadasvTotales<1)&&!(citasvTotales<1))?getPercentFormat(citasNoRealizadasvTotales/citasvTotales,0):"0%"));

							// Accumulators are cleared here so the next type's group starts
							// counting from zero.
							total = 0; diashabilesTotales = 0; diasreportadosTotal=0; prospectosTotales=0; contactosTotales=0; 
							relacionCitasTotal=0;contactosvTotales=0;citasvTotales=0; citasrealizadasvTotales=0;
							citascumplidasvTotales=0;citasvendidasvTotales=0;citasvendidassobreshowvTotales=0;citasconfirmadasvTotales=0;
							citasConfirmadasAutv=0; citasConfirmadasAutvTotales=0; citasNoRealizadasvTotales=0;

						}
					}
				}
				
			}
			
			else
			{
				// Ungrouped layout: one summary query with the type from the request, built once
				// and executed twice.
				String sqlToConnection =getSummarySentence(getParameter("agrupar"), ("0000000000".equals(getSessionValue("IdGrupo"))? "" : getSessionValue("IdGrupo")), getParameter("IdTipoPrimerContacto"), getParameter("IdEjecutivo"),getParameter("mostrarCitas"));
				// Collects every executive id from a first pass as "Total-" followed by each id
				// and a comma, e.g. ids 5 and 9 give "Total-5,9,"; this string becomes the
				// IdEjecutivo parameter on the total-row links.
				String listIdDistribuidorTotal = "Total-";
		
				if(connection.executeQuery(sqlToConnection))
				{
					while(connection.next())
						listIdDistribuidorTotal = listIdDistribuidorTotal + "" + connection.getString("IdEjecutivo") + ",";
				}
				System.out.println(listIdDistribuidorTotal);
				// Second pass over the same query renders the rows, so the id list is already
				// complete when the total-row links are built after the loop.
				if(connection.executeQuery(sqlToConnection))
				{
					HTMLTd cell;
					while(connection.next())
					{
						diasreportados = connection.getDouble("Diasreportados");
						contactosv = connection.getDouble("Contactos");
						citasrealizadasv = connection.getDouble("CitasRealizadas");
                        citascumplidasv = connection.getDouble("CitasCumplidasx");
						citasconfirmadasv = connection.getDouble("CitasConfirmadasx");
						citasvendidasv = connection.getDouble("CitasVendidasx");
						citasvendidassobreshowvTotales = citasvendidasv/citascumplidasv;
						citasConfirmadasAutv = connection.getDouble("CitasConfAutx");
                                                citasNoRealizadasv = connection.getDouble("CitasNoRealizadasx");
                                                
						grid.addRow();
						grid.setValue(connection.getString("Ejecutivo"));
						
						if(getParameter("mostrarCitas").equals("1"))
							grid.setValue(getPercentFormat(diasreportados/diashabiles));
			
						if(connection.getString("Prospectos").equals("0"))
						{
						  grid.setValue(connection.getString("Prospectos"));							
		                }						  
						else
						{	
							// Same cell pattern as the grouped branch, but every link here carries
							// the request-level TipoC.
							cell = grid.setValue(connection.getString("Prospectos"));
							cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
							cell.addParameter("Columna", "Prospectos");
							cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
							cell.addParameter("TipoC", TipoC);		
							cell.addLink();
						}
						 if(connection.getString("Contactos").equals("0"))
						 {
							grid.setValue(connection.getString("Contactos"));
						 }												
						 else
						 {
							cell = grid.setValue(connection.getString("Contactos"));
							cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
							cell.addParameter("Columna", "Contactos");
							cell.addParameter("TipoC", TipoC);
							cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
							cell.addLink();
						  }
							
							grid.setValue(getDecimalFormat(contactosv/diashabiles,2));//contactos diarios
							
						if(connection.getString("Citas").equals("0"))
						{
							grid.setValue(connection.getString("Citas"));
						}
						else
						 {
							cell = grid.setValue(connection.getString("Citas"));//citas
							cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
							cell.addParameter("Columna", "Citas");
							cell.addParameter("TipoC", TipoC);
							cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
							cell.addLink();
						 }
                        grid.setValue(getPercentFormat(citasrealizadasv));//citas Realizadas
						if(connection.getString("CitasCumplidas").equals("0"))
						{
                          grid.setValue(connection.getString("CitasCumplidas"));	 
                        }						  
						else
						 {
							cell = grid.setValue(connection.getString("CitasCumplidas"));//Citas Cumplidas
							cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
							cell.addParameter("Columna", "CitasC");
							cell.addParameter("TipoC", TipoC);
							cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
							cell.addLink();
						 }
						 grid.setValue(getPercentFormat(citascumplidasv));//% Citas Cumplidas
						if(connection.getString("CitasVendidas").equals("0"))
						{
							grid.setValue(connection.getString("CitasVendidas"));
						}
						else
						 {
							cell = grid.setValue(connection.getString("CitasVendidas"));//Citas Vendidas
							cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
							cell.addParameter("Columna", "CitasV");
							cell.addParameter("TipoC", TipoC);
							cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
							cell.addLink();
						 }
						 double CV = connection.getDouble("CitasVendidas");
				double CC = connection.getDouble("CitasCumplidas");
			if(CV == 0 || CC == 0)
			{
				String citasVendSobreShow="0%";
				grid.setValue(citasVendSobreShow);//% Citas Vendidas sobre exitosas
			}							
			else 	grid.setValue(getPercentFormat(CV/CC));//% Citas Vendidas sobre exitosas
              if(connection.getString("CitasConfirmadas").equals("0"))
			 {
					grid.setValue(connection.getString("CitasConfirmadas"));
		     }
			 else
			 {
					cell = grid.setValue(connection.getString("CitasConfirmadas"));//Citas Confirmadas
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "CitasConf");
					cell.addParameter("TipoC", TipoC);
					cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
					cell.addLink();
			 }
              grid.setValue(getPercentFormat(citasconfirmadasv));
              if(connection.getString("CitasConfAut").equals("0"))
              {grid.setValue(connection.getString("CitasConfAut"));}
              else
              { cell = grid.setValue(connection.getString("CitasConfAut"));//Citas Confirmadas Automaticamente
			        					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
    									cell.addParameter("Columna", "CitasConfAut");
    									cell.addParameter("TipoC", TipoC);
    									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
    									cell.addLink();}
									grid.setValue(getPercentFormat(citasConfirmadasAutv));
                                    if(connection.getString("CitasNoRealizadas").equals("0"))
                                    {grid.setValue(connection.getString("CitasNoRealizadas"));}
                                    else
                                          { cell = grid.setValue(connection.getString("CitasNoRealizadas"));//Citas No Realizadas
			        					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
    									cell.addParameter("Columna", "CitasNoRealizadas");
    									cell.addParameter("TipoC", TipoC);
    									cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
    									cell.addLink();}
									grid.setValue(getPercentFormat(citasNoRealizadasv));
			
						total++;
						prospectosTotales+=Double.valueOf(connection.getString("Prospectos"));
						contactosTotales+=Double.valueOf(connection.getString("Contactos"));
						diasreportadosTotal+=diasreportados;
						relacionCitasTotal+=Double.valueOf(connection.getDouble("relacionCitas"));
						contactosvTotales+=contactosv;
						citasvTotales+=Double.valueOf(connection.getString("Citas"));
						citasrealizadasvTotales+=citasrealizadasv;
						citascumplidasvTotales+=connection.getInt("CitasCumplidas");
						citasvendidasvTotales+=connection.getInt("CitasVendidas");
						citasvendidassobreshowvTotales=citasconfirmadasvTotales+(connection.getInt("CitasConfirmadas"));
						citasconfirmadasvTotales+=(connection.getInt("CitasConfirmadas"));
						citasConfirmadasAutvTotales+=connection.getInt("CitasConfAut");
                                                citasNoRealizadasvTotales += connection.getInt("CitasNoRealizadas");
					}
					// Unlike the grouped total row, count cells here become links that pass the
					// collected id list as IdEjecutivo.
					grid.addTotalRow();
					grid.setValue(0, "Total").addStyle("text-align", "Center");
					
					diashabilesTotales= diashabiles*total;
					boolean ban = false;
					if("1".equals(getParameter("mostrarCitas"))) {
						grid.setValue(1, String.valueOf(getPercentFormat(diasreportadosTotal/diashabilesTotales,0)));//Asistencias a bdc
						ban=true;
					}
					
					// The prospects total link carries Columna for the measure, the collected id
					// list and the request type.
					cell = grid.setValue((ban?2:1), String.valueOf(prospectosTotales));	
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "Prospectos");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
					
					cell = grid.setValue((ban?3:2), String.valueOf(contactosTotales));
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "Contactos");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
					
					// Same daily-contacts formula as the grouped total: contacts per executive
					// over average reported days.
					grid.setValue((ban?4:3), getDecimalFormat(contactosTotales/total/(diasreportadosTotal/total),2));
					cell = grid.setValue((ban?5:4), getDecimalFormat(citasvTotales,2));//Citas
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "Citas");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
                                        
					grid.setValue((ban?6:5), ((!(citasvTotales<1)&&!(contactosvTotales<1))?getPercentFormat((citasvTotales)/contactosvTotales):"0.0%"));
					cell = grid.setValue((ban?7:6), String.valueOf(getDecimalFormat(citascumplidasvTotales,0)));//citas cumplidas
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "CitasC");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
					
					grid.setValue((ban?8:7), String.valueOf((!(citascumplidasvTotales<1)&&!(citasvTotales<1))?getPercentFormat(citascumplidasvTotales/citasvTotales,0):"0%"));

					cell = grid.setValue((ban?9:8), String.valueOf(getDecimalFormat(citasvendidasvTotales,0)));//Citas Vendidas
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "CitasV");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
					
					grid.setValue((ban?10:9), String.valueOf((!(citasvendidasvTotales<1)&&!(citascumplidasvTotales<1))?getPercentFormat(citasvendidasvTotales/citascumplidasvTotales,0):"0%"));
					
					cell = grid.setValue((ban?11:10), String.valueOf(getDecimalFormat(citasconfirmadasvTotales,0)));//Citas Confirmadas
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "CitasConf");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
					
					grid.setValue((ban?12:11), String.valueOf((!(citasconfirmadasvTotales<1)&&!(citasvTotales<1))?getPercentFormat(citasconfirmadasvTotales/citasvTotales,0):"0%"));
					
					cell = grid.setValue((ban?13:12), String.valueOf(getDecimalFormat(citasConfirmadasAutvTotales,0)));//Citas Confirmadas Automaticamente
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "CitasConfAut");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
					grid.setValue((ban?14:13), String.valueOf((!(citasConfirmadasAutvTotales<1)&&!(citasvTotales<1))?getPercentFormat(citasConfirmadasAutvTotales/citasvTotales,0):"0%"));
                    
                    cell = grid.setValue((ban?15:14), String.valueOf(getDecimalFormat(citasNoRealizadasvTotales,0)));//Citas No Realizadas
					cell.openModalDialog("onclick", "Reporte Análisis de Citas BDC",getURL("reporte/analisis/citasbdc/ProspectosCitasBDC.html"), 1300, 600);
					cell.addParameter("Columna", "CitasNoRealizadas");
					cell.addParameter("IdEjecutivo", listIdDistribuidorTotal);
					cell.addParameter("TipoC", TipoC);
					cell.addLink();
					grid.setValue((ban?16:15), String.valueOf((!(citasNoRealizadasvTotales<1)&&!(citasvTotales<1))?getPercentFormat(citasNoRealizadasvTotales/citasvTotales,0):"0%"));

					total = 0; diashabilesTotales = 0; diasreportadosTotal=0; prospectosTotales=0; contactosTotales=0; 
					relacionCitasTotal=0;contactosvTotales=0;citasvTotales=0; citasrealizadasvTotales=0;
					citascumplidasvTotales=0;citasvendidasvTotales=0;citasvendidassobreshowvTotales=0;citasconfirmadasvTotales=0;
					citasConfirmadasAutv=0; citasNoRealizadasvTotales = 0;
				}
			}
			}catch(Exception e)
			{ registerError("agruparTPC.ConnectionManager", e);	}	
			// Reached after the inner try or its catch, so the type-list connection is closed even
			// when rendering throws.
			agruparTPC.close();
		}catch(Exception e)
		{ registerError("agruparTPC", e);	}	
		
		// Closed after both branches, whether or not an exception was recorded above.
		connection.close();
		// The container named by ResponseContainerId is emptied before the grid HTML is set, so
		// earlier results are replaced; after a failure the rows rendered so far are still sent.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
	}
	
	
	//Metodo que cuenta los dias laborales de la fecha de inicio a captura a la fecha fin de captura
	public final int getDiasLaboralesRango(String inicioCaptacion,String finCaptacion)
	{
		int i=0;
		String s ="Call sicopdb.DiasLaboralesDelPeriodoParaAnalisis('" + escapeSql(inicioCaptacion) + "','" + escapeSql(finCaptacion) + "')";
		ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
		if(connectionMetaVenta.executeQuery(s))
		{
			if(connectionMetaVenta.next())
			{
				i = connectionMetaVenta.getInt("DiasHabiles");//dias laborales reales
			}
		}
		
		connectionMetaVenta.close();
		
		return i;
	}
	//Consulta de tipos de primer contacto para el agrupado
	public String getSentenceTiposDePrimerContacto()
	{
		String s = "";
		s = "Select IdTipoPrimerContacto, Nombre From " + getBrandDatabase() + ".TiposDePrimerContacto Where Activo <> 0 Order By Nombre " ;
		return s;
	}
	/**
	 * Returns MetaCitas when cita is true, else MetaContactos, for the given user. It stays 0 when
	 * no row matches; any exception, including a non-numeric value in Double.parseDouble, is
	 * recorded through registerError and also yields 0.
	 */
	protected double getMetaCitaMetaContacto(boolean cita,String IdEjecutivo)
	{
		double metaDato=0;
		ConnectionManager connection;
		try
		{
			connection = getConnectionManager("sicopbdc");
			String s = "Select IdUsuario, MetaCitas, MetaContactos  From sicopbdc.usuariosbdcgm  Where IdUsuario='" + escapeSql(IdEjecutivo) + "'";  
			
			try
			{
				if(connection.executeQuery(s)) 
				{
					if(connection.next())
					{
						if(cita)
							metaDato =Double.parseDouble(connection.getString("MetaCitas"));
						else 
							metaDato=Double.parseDouble(connection.getString("MetaContactos"));
					}
				}
			}catch(Exception e)
			{ registerError("getMetaCitaMetaContacto.ConnectionManager", e);	}
			
			// Sits after the inner catch, so a failed query or parse still reaches close.
			connection.close();
		}catch(Exception e)
		{ registerError("getMetaCitaMetaContacto", e);	}
		
		return metaDato;
	}
	//Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
