/*
 * Builds the response for the day's activities view when the session is valid. It swaps a layout
 * into the requested container and fills ActividadesDelDiaGrid with one row per record from the
 * coaching activities query for the current SQL date. Each row adds names found by id: status,
 * first-contact type, activity type, subcampaign and the latest matching follow-up. While rows are
 * read, a list of activity entries and a list of cars build up. After the loop they feed the
 * summary table and the two doughnut charts.
 */
package com.caldedex.web.pages.coaching.actividades.deldia;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.common.web.elements.html.ui.charts.ChartColors;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.pages.coaching.FormPage;
import com.caldedex.web.pages.coaching.datosAutoObject;
import com.caldedex.web.pages.coaching.prospectosdestacados.PrimerContactoObject;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage(HttpServletRequest request,HttpServletResponse response)
	{
		super(request,response);
		if(isValidSession())
		{
			// A double, so that dividing a count by it later gives a fraction rather than an
			// integer quotient.
			double total=0;
			ChartData autos = new ChartData(ChartColors.ColorPaletteStyle.Pastel);
			ChartData actividades = new ChartData(ChartColors.ColorPaletteStyle.Pastel);
			ArrayList<PrimerContactoObject> object = new ArrayList<PrimerContactoObject>();
			getResponseScript().cleanContainer("MainFrameInformationDisplay");
			// The layout comes from the UltimaRevision and Fecha parameters, but the query below
			// uses the current SQL date rather than Fecha.
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"),getActividadesDelDia(getParameter("UltimaRevision"),getParameter("Fecha")).getContent());
			// Selects the grid that the later addGridRow and setGridValue calls fill, so this must
			// come before the loop.
			getResponseScript().setGridObject("ActividadesDelDiaGrid");
			getResponseScript().cleanObject();
			try
			{
				// Failures here are caught by the outer handler; the inner handler catches query
				// and row errors, so close below is still reached after them.
				ConnectionManager connection=getConnectionManager(getServerPoolName());
				try
				{
					// Both conditions must hold, and next() here already moves to the first row,
					// which is why the loop below is do-while: a plain while would skip that row.
					// No rows or a failed query go to the empty-summary branch.
					if(connection.executeQuery(getCoachingSentenceActividades(false,getCurrentSQLDate(),CALDEDEXCommonComponents.CumplimientoDeActividadesType.Todas,true)) && connection.next())
					{
						// Both series are opened before any row can add to them and are closed
						// only after the summary loop.
						autos.openData("Autos");
						actividades.openData("Actividades");
						ArrayList<datosAutoObject> datosAutosGrafica=new ArrayList<datosAutoObject>();
						do
						{	total++;
							String idProspecto = connection.getString("IdProspecto");
							String auto = connection.getString("Auto");
							String tipo = connection.getString("TipoActividad");
							getResponseScript().addGridRow();
							getResponseScript().setGridValue(idProspecto);
							// The favourite flag is written as "1" or "0", checked against the
							// IdEjecutivo request parameter.
							getResponseScript().setGridValue(getProspectoFavorito(idProspecto,getParameter("IdEjecutivo"))?"1":"0");
							getResponseScript().setGridValue(connection.getString("NombreCompleto"));
							getResponseScript().setGridValue(connection.getString("PrimerContacto"));
							// Each row builds fresh lookup objects, so every row runs its own
							// search per lookup table.
							Status status=new Status(getDatasource(getServerPoolName()),getBrandDatabase());
							status.search("IdStatus='"+connection.getString("IdStatus")+"'");
							getResponseScript().setGridValue(status.getValue("Nombre"));
							getResponseScript().setGridValue(connection.getString("Posibilidad"));
							
							TipoDePrimerContacto tipoDePrimerContacto=new TipoDePrimerContacto(getDatasource(getServerPoolName()),getBrandDatabase());
							tipoDePrimerContacto.search("IdTipoPrimerContacto='"+connection.getString("IdTipoPrimerContacto")+"'");
							TipoActividad actividad=new TipoActividad(getDatasource(getServerPoolName()),getBrandDatabase());
							actividad.search("IdTipoActividad='"+connection.getString("IdTipoActividad")+"'");
												
							getResponseScript().setGridValue(tipoDePrimerContacto.getValue("Nombre"));
							getResponseScript().setGridValue(auto);
							
							// Every row's car goes into the chart list here; this page applies no
							// row limit or session check.
							setActualizaDatosAuto(datosAutosGrafica,auto);
														
							getResponseScript().setGridValue(getSearchTemperaturaProspecto(idProspecto));
							// The check ignores case, so "SI" or "si" also gives "Si"; any other
							// value gives "No".
							if (connection.getString("Inactivo").equalsIgnoreCase("Si"))
							{	getResponseScript().setGridValue("Si");
							}
							else
							{	getResponseScript().setGridValue("No");
							}
							if(getHizoDemo(idProspecto))
							{	getResponseScript().setGridValue("Si");
							}
							else
							{	getResponseScript().setGridValue("No");
							}
							if(getHizoCotizacion(idProspecto))
							{	getResponseScript().setGridValue("Si");
							}
							else
							{	getResponseScript().setGridValue("No");
							}
							getResponseScript().setGridValue(connection.getString("Fuente"));
							// The subcampaign is searched in the brand database first, and in the
							// dealer database only when nothing is found there.
							SubCampana subCampana=new SubCampana(getDatasource(getServerPoolName()),getBrandDatabase());
							subCampana.search("IdSubcampana='"+connection.getString("IdSubcampana")+"'");
							if(subCampana.isEmpty())
							{	subCampana=new SubCampana(getDatasource(getServerPoolName()),getDealerDatabase());
								subCampana.search("IdSubcampana='"+connection.getString("IdSubcampana")+"'");
							}
							getResponseScript().setGridValue(subCampana.getValue("Nombre"));
							Seguimientos seguimientos=new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
							// Keeps only rows whose Cumplida year is 1900, sorted by Programada
							// descending with limit 1, so the grid shows the most recently
							// scheduled of them.
							seguimientos.search("IdProspecto='"+idProspecto+"' And Year(Cumplida)=1900", "Programada Desc limit 1");
							getResponseScript().setGridValue(seguimientos.getDateTime("Programada"));
							getResponseScript().setGridValue(tipo);	
							// Every row contributes a count of 1 along with its activity id and
							// name; getAddSummary receives the list, the lookup and this entry.
							PrimerContactoObject contactoObject = new PrimerContactoObject(connection.getString("IdTipoActividad"),actividad.getValue("Nombre"),1);
							getAddSummary(object,actividad,contactoObject);
						}
						while(connection.next());
	
						// The first data row is fixed: SEGUIMIENTOS holds the total row count at
						// 100%, and the activity rows below it are shares of that total.
						SummaryView summary=new SummaryView("ActividadesDelDiaSummary","Resumen");
						summary.addTable();
						summary.addTableHeader("Indicador",80);
						summary.addTableHeader("#",CommonConstants.AlignType.Right,15);
						summary.addTableHeader("%",CommonConstants.AlignType.Right,15);
						summary.addTableRow();
						summary.addTableData("SEGUIMIENTOS");
						summary.addTableData(getIntegerFormat(total));
						summary.addTableData("100%");
						for(int i=0;i<object.size();i++)
						{
							// The share is count divided by total, e.g. 3 of 12 rows gives 0.25
							// for getPercentFormat. The actividades series is passed only here, so
							// whatever it shows comes from these calls.
							getSummarySemiNuevos(summary,object.get(i).getNombre(),object.get(i).getCount(),getPercentFormat(object.get(i).getCount() /total),actividades);
						}													
						// The cars series is filled from the gathered list and both series are
						// closed before createChart reads them.
						setGeneraChartDataAutos(datosAutosGrafica,autos);
						autos.closeData();
						actividades.closeData();
						getResponseScript().setContainerContent("ActividadesDelDiaLeftSummary",summary.getContent());
						getResponseScript().createChart("ActividadesDelDiaAutos",CommonConstants.ChartStyle.Doughnut,autos);
						getResponseScript().createChart("ActividadesDelDiaActividades",CommonConstants.ChartStyle.Doughnut,actividades);
					}
					else
					{	SummaryView summary=new SummaryView("ActividadesDelDiaSummary","Resumen");
						// With no rows, only this message is written and no charts are created.
						summary.addComment("No hay registros en el periodo","&nbsp");
						getResponseScript().setContainerContent("ActividadesDelDiaLeftSummary",summary.getContent());
					}
				}
				catch(Exception e)
				{	registerError("SummaryPage",e);
				}
				// Runs after the inner try whether it finished or its handler logged an error.
				connection.close();
			}
			catch(Exception e)
			{	registerError("SummaryPage",e);
			}
		}
	}
}
