package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.amcharts.web.AMChart;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

/**
 * Builders for the coaching prospect, telephone and e-mail sections, with their summary tables and grids.
 */
public class FormPage extends CALDEDEXCommonComponents
{

	/**
	 * Builds the daily prospect grid, its summary indicators and the demo-less chart from one row
	 * scan. Counters are doubles so the ratios divide without casts.
	 */
	protected Layout getProspectosDelDiaAux(String fecha, String ultimaRevision)
	{
		double demos = 0, inactivos = 0, cotizaciones = 0, prospectos = 0;

		String count = getCount(getCoachingSentenceProspectosDelDia(false, fecha, true), false);

		Grid grid1 = getCoachingGrid("ProspectosDelDiaGrid", "Total de Prospectos: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		AMChart chart = getSummaryChart("ProspectosDelDiaChart");
		SummaryView summary = getCoachingSummary("ProspectosDelDia");

		String idProspecto, auto;

		try
		{
			ConnectionManager manager1 = getConnectionManager(getServerPoolName());

			try
			{
				if (manager1.executeQuery(getCoachingSentenceProspectosDelDia(false, fecha, true)))
				{
					while (manager1.next())
					{
						prospectos += 1;
						idProspecto = manager1.getString("IdProspecto");
						auto = manager1.getString("Auto");

						//Grid
						grid1.addRow();
						// Each setValue fills the next cell of the new row, so the calls must stay
						// in the order of the columns defined by getCoachingGrid followed by
						// Programada and Cumplida.
						grid1.setValue(idProspecto);
						grid1.setValue(getProspectoFavorito(idProspecto, getParameter("IdEjecutivo")));
						grid1.setValue(manager1.getString("NombreCompleto"));
						grid1.setValue(manager1.getString("PrimerContacto"));
						grid1.setValue(manager1.getString("Posibilidad"));

						TipoDePrimerContacto primerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
						primerContacto.search("IdTipoPrimerContacto='" + manager1.getString("IdTipoPrimerContacto") + "'");
						grid1.setValue(primerContacto.getValue("Nombre"));
						grid1.setValue(auto);
						grid1.setValue(getSearchTemperaturaProspecto(idProspecto));

						if (manager1.getBoolean("Inactivo"))
						{
							inactivos += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						if (getHizoDemo(idProspecto))
						{
							demos += 1;
							grid1.setValue("Si");
						}
						else
						{
							// Only prospects without a demo add to the chart, one unit per row
							// keyed by the Auto value. Rows with the same Auto accumulate into one
							// slice.
							chart.addValue(auto, 1.0);
							grid1.setValue("No");
						}

						if (getHizoCotizacion(idProspecto))
						{
							cotizaciones += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						grid1.setValue(manager1.getString("Fuente"));

						// The subcampaign is looked up in the brand database first, then in the dealer database
						SubCampana subc = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
						subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");

						// The dealer database is queried only when the brand lookup finds nothing.
						// If both miss, the Nombre cell comes from the empty dealer lookup.
						if (subc.isEmpty())
						{
							subc = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
							subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");
						}

						grid1.setValue(subc.getValue("Nombre"));

						grid1.setValue(manager1.getString("Programada"));
						grid1.setValue(manager1.getString("Cumplida"));
					}

					// The summary table is built only when the query succeeds. If it fails, the
					// summary stays empty while the grid and chart are still returned.
					summary.addTable();
					summary.addTableHeader("Indicador", 96.0);
					summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
					summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);

					summary.addTableRow();
					summary.addTableData("PROSPECTOS");
					summary.addTableData(getIntegerFormat(prospectos));
					summary.addTableData("100%");

					summary.addTableRow();
					summary.addTableData("INACTIVOS");
					summary.addTableData(getIntegerFormat(inactivos));
					// Ratios divide by the number of rows read. For example, 3 inactive of 12
					// prospects gives 0.25.
					summary.addTableData(getPercentFormat((double) inactivos / prospectos));

					summary.addTableRow();
					summary.addTableData("DEMOSTRACIONES");
					summary.addTableData(getIntegerFormat(demos));
					summary.addTableData(getPercentFormat((double) demos / prospectos));

					summary.addTableRow();
					summary.addTableData("COTIZACIONES");
					summary.addTableData(getIntegerFormat(cotizaciones));
					summary.addTableData(getPercentFormat((double) cotizaciones / prospectos));
				}
			}
			catch (Exception ex)
			{
				registerError("SummaryPage", ex);
			}

			// Close runs only when no exception escapes the inner block. Inner exceptions are
			// caught and logged, so the close is reached after them too.
			manager1.close();
		}
		catch (Exception ex)
		{
			registerError("SummaryPage", ex);
		}

		SummaryView view = getCoachingSummary("ProspectosDelDiaSinDemo", "Prospectos s/Demo.");
		view.add(chart);

		return getCoachingLayout("ProspectosDelDia", grid1, summary, view, getSummaryInventariosAutosDemo("ProspectosDelDia"));
	}

	protected Layout getProspectosTelefonia(String fecha, String ultimaRevision)
	{
		// The telephony count is the only one passed a third flag to getCount.
		String count = getCount(getCoachingSentenceTelefonia(true, ultimaRevision), false, true);

		Grid grid1 = getCoachingGridTelefonia("GridTelefonia", "Total de Llamadas: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");

		SummaryView summary = getCoachingSummary("ProspectosTelefonia");

		return getCoachingLayout("Telefonia", grid1, summary, null, null);
	}

	protected Layout getProspectosEmail(String fecha, String ultimaRevision)
	{
		String count = getCount(getCoachingSentenceEmails(true, ultimaRevision), true);
		// The reported total is capped at 30
		int countInt = Integer.parseInt(count) > 30 ? 30 : Integer.parseInt(count);

		// The header shows the capped value countInt, so with 45 matching e-mails it reads "Total
		// de eMails: 30".
		Grid grid1 = getCoachingGridEmail("GridEmails", "Total de eMails: " + countInt + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");

		SummaryView summary = getCoachingSummary("ProspectosEmail");

		return getCoachingLayout("eMail", grid1, summary, null, null);
	}

	protected Layout getProspectosDestacados(String fecha, String ultimaRevision)
	{
		String count = getCount(getCoachingSentenceProspectosDestacados(false, ultimaRevision, true), false);

		Grid grid1 = getCoachingGrid("ProspectosDestacadosGrid", "Total de Prospectos: " + count + ". ", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		SummaryView summary = getCoachingSummary("ProspectosDestacados");

		// When HabilitarSeminuevos is set, the chart title switches to first-contact type and the
		// car-demo inventory section is left out (null).
		return getCoachingLayout("ProspectosDestacados", grid1, summary,
			getCoachingChartSummary("ProspectosDestacadosSinDemo", getSessionBoolean("HabilitarSeminuevos") ? "Tipo de Primer Contacto" : "Prospectos s/Demo."),
			getSessionBoolean("HabilitarSeminuevos") ? null : getSummaryInventariosAutosDemo("ProspectosDestacados"));
	}

	protected Layout getProspectosDelDia(String fecha, String ultimaRevision)
	{
		// Unlike getProspectosDelDiaAux, the count here is queried from ultimaRevision, not fecha.
		String count = getCount(getCoachingSentenceProspectosDelDia(false, ultimaRevision, true), false);

		Grid grid1 = getCoachingGrid("ProspectosDelDiaGrid", "Total de Prospectos: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		SummaryView summary = getCoachingSummary("ProspectosDelDia");

		// When HabilitarSeminuevos is set, the chart title switches to first-contact type and the
		// car-demo inventory section is left out (null).
		return getCoachingLayout("ProspectosDelDia", grid1, summary, 
			getCoachingChartSummary("ProspectosDelDiaSinDemo", getSessionBoolean("HabilitarSeminuevos") ? "Tipo de Primer Contacto" : "Prospectos s/Demo."),
			getSessionBoolean("HabilitarSeminuevos") ? null : getSummaryInventariosAutosDemo("ProspectosDelDia"));
	}

	/**
	 * Same row scan as getProspectosDelDiaAux, using the featured-prospect query.
	 */
	protected Layout getProspectosDestacadosAux(String fecha, String ultimaRevision)
	{
		double demos = 0, inactivos = 0, cotizaciones = 0, prospectos = 0;

		String count = getCount(getCoachingSentenceProspectosDestacados(false, fecha, true), false);

		Grid grid1 = getCoachingGrid("ProspectosDestacadosGrid", "Total de Prospectos: " + count + ". ", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		AMChart chart = getSummaryChart("ProspectosDestacadosChart");
		SummaryView summary = getCoachingSummary("ProspectosDestacados");

		String idProspecto, auto;

		try
		{
			ConnectionManager manager1 = getConnectionManager(getServerPoolName());

			try
			{
				if (manager1.executeQuery(getCoachingSentenceProspectosDestacados(false, fecha, true)))
				{
					while (manager1.next())
					{
						prospectos += 1;
						idProspecto = manager1.getString("IdProspecto");
						auto = manager1.getString("Auto");

						//Grid
						grid1.addRow();
						// Each setValue fills the next cell of the new row, so the calls must stay
						// in the order of the columns defined by getCoachingGrid followed by
						// Programada and Cumplida.
						grid1.setValue(idProspecto);
						grid1.setValue(getProspectoFavorito(idProspecto, getParameter("IdEjecutivo")));
						grid1.setValue(manager1.getString("NombreCompleto"));
						grid1.setValue(manager1.getString("PrimerContacto"));
						grid1.setValue(manager1.getString("Posibilidad"));

						TipoDePrimerContacto primerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
						primerContacto.search("IdTipoPrimerContacto='" + manager1.getString("IdTipoPrimerContacto") + "'");
						grid1.setValue(primerContacto.getValue("Nombre"));
						grid1.setValue(auto);
						grid1.setValue(getSearchTemperaturaProspecto(idProspecto));

						if (manager1.getBoolean("Inactivo"))
						{
							inactivos += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						if (getHizoDemo(idProspecto))
						{
							demos += 1;
							grid1.setValue("Si");
						}
						else
						{
							// Only prospects without a demo add to the chart, one unit per row
							// keyed by the Auto value, so the chart counts demo-less prospects per
							// car.
							chart.addValue(auto, 1.0);
							grid1.setValue("No");
						}

						if (getHizoCotizacion(idProspecto))
						{
							cotizaciones += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						grid1.setValue(manager1.getString("Fuente"));

						// The subcampaign is looked up in the brand database first, then in the dealer database
						SubCampana subc = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
						subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");

						// The dealer database is queried only when the brand lookup finds nothing.
						// If both miss, the Nombre cell comes from the empty dealer lookup.
						if (subc.isEmpty())
						{
							subc = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
							subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");
						}

						grid1.setValue(subc.getValue("Nombre"));

						grid1.setValue(manager1.getString("Programada"));
						grid1.setValue(manager1.getString("Cumplida"));
					}

					// The summary table is built only when the query succeeds. If it fails, the
					// summary stays empty while the grid and chart are still returned.
					summary.addTable();
					summary.addTableHeader("Indicador", 96.0);
					summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
					summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);

					summary.addTableRow();
					summary.addTableData("PROSPECTOS");
					summary.addTableData(getIntegerFormat(prospectos));
					summary.addTableData("100%");

					summary.addTableRow();
					summary.addTableData("INACTIVOS");
					summary.addTableData(getIntegerFormat(inactivos));
					// Ratios divide by the number of rows read. For example, 3 demos of 12
					// prospects gives 0.25.
					summary.addTableData(getPercentFormat((double) inactivos / prospectos));

					summary.addTableRow();
					summary.addTableData("DEMOSTRACIONES");
					summary.addTableData(getIntegerFormat(demos));
					summary.addTableData(getPercentFormat((double) demos / prospectos));

					summary.addTableRow();
					summary.addTableData("COTIZACIONES");
					summary.addTableData(getIntegerFormat(cotizaciones));
					summary.addTableData(getPercentFormat((double) cotizaciones / prospectos));
				}
			}
			catch (Exception ex)
			{
				registerError("SummaryPage", ex);
			}

			// Close runs only when no exception escapes the inner block. Inner exceptions are
			// caught and logged, so the close is reached after them too.
			manager1.close();
		}
		catch (Exception ex)
		{
			registerError("SummaryPage", ex);
		}

		// The Destacados layout reuses the ProspectosDelDiaSinDemo summary name for its chart
		// view.
		SummaryView view = getCoachingSummary("ProspectosDelDiaSinDemo", "Prospectos s/Demo.");
		view.add(chart);

		return getCoachingLayout("ProspectosDestacados", grid1, summary, view, getSummaryInventariosAutosDemo("ProspectosDestacados"));
	}

	/**
	 * Builds e-mail indicators from a single aggregate row, with two pie charts for
	 * received/reviewed and reviewed/answered.
	 */
	protected Layout getProspectosEmailAux(String fecha, String ultimaRevision)
	{
		AMChart chart1 = getSummaryChart("RecibidosChart");
		AMChart chart2 = getSummaryChart("RevisadosDelDiaChart");

		double recibidos = 0, revisados = 0, respondidos = 0, enviados = 0, leidos = 0, promedioRevision = 0, promedioRespuesta = 0, promedioEnviados = 0;
		SummaryView summary = getCoachingSummary("ProspectosEmail", "eMails");

		ConnectionManager manager = getConnectionManager(getServerPoolName());

		// Only the first result row is read. With no row, every indicator stays 0.
		if (manager.executeQuery(getCoachingSentenceEmail(fecha)))
		{
			if (manager.next())
			{
				recibidos = manager.getDouble("Recibidos");
				revisados = manager.getDouble("Revisados");
				respondidos = manager.getDouble("Respondidos");
				enviados = manager.getDouble("Enviados");
				leidos = manager.getDouble("EnviadosLeidos");

				promedioRevision = manager.getDouble("RevisadosTiempoPromedio");
				promedioRespuesta = manager.getDouble("RespondidosTiempoPromedio");
				promedioEnviados = manager.getDouble("EnviadosTiempoPromedioLeidos");
			}
		}

		manager.close();

		summary.addTable();
		summary.addTableHeader("Indicador", 96.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);

		summary.addTableRow();
		summary.addTableData("MAILS RECIBIDOS");
		summary.addTableData(getIntegerFormat(recibidos));
		summary.addTableData("100%");

		summary.addTableRow();
		summary.addTableData("MAILS REVISADOS");
		summary.addTableData(getIntegerFormat(revisados));
		summary.addTableData(getPercentFormat(revisados / recibidos));

		summary.addTableRow();
		summary.addTableData("TIEMPO PROMEDIO DE REVISION");
		// The query value is divided by the count here, so it is treated as a total rather than an
		// average. For example, 600 over 20 reviewed gives 30.
		summary.addTableData(getIntegerFormat(promedioRevision / revisados));
		summary.addTableData("");

		summary.addTableRow();
		summary.addTableData("MAILS RESPONDIDOS");
		summary.addTableData(getIntegerFormat(respondidos));
		summary.addTableData(getPercentFormat(respondidos / recibidos));

		// Slices are derived from the totals: 50 received and 20 reviewed give 30 "No Revisados"
		// and 20 in the second slice.
		chart1.addValue("No Revisados", recibidos - revisados);
		chart1.addValue("Recibidos", revisados);

		chart2.addValue("Respondidos", respondidos);
		// With 20 reviewed and 5 answered, this slice is 15.
		chart2.addValue("No Respondidos", revisados - respondidos);

		summary.addTableRow();
		summary.addTableData("TIEMPO PROMEDIO DE RESPUESTA");
		// The total response time is divided by the number answered.
		summary.addTableData(getIntegerFormat(promedioRespuesta / respondidos));
		summary.addTableData("");

		summary.addTableRow();
		summary.addTableData("MAILS ENVIADOS");
		summary.addTableData(getIntegerFormat(enviados));
		summary.addTableData("100%");

		summary.addTableRow();
		summary.addTableData("MAILS LEIDOS");
		summary.addTableData(getIntegerFormat(leidos));
		summary.addTableData("");

		summary.addTableRow();
		summary.addTableData("TIEMPO PROMEDIO DE LEIDO");
		// The total read time is divided by the number of e-mails sent.
		summary.addTableData(getIntegerFormat(promedioEnviados / enviados));
		summary.addTableData("");

		SummaryView summary1 = getCoachingSummary("Recibidos", "eMails Recibidos");
		summary1.add(chart1);

		SummaryView summary2 = getCoachingSummary("Revisados", "eMails Revisados");
		summary2.add(chart2);

		// The e-mail grid is built from fecha, which getGridEmail receives as its ultimaRevision
		// argument.
		return getCoachingLayout("eMail", getGridEmail(fecha), summary, summary1, summary2);
	}

	protected Grid getGridEmail(String ultimaRevision)
	{
		// The count is taken with the first argument true, and the rows below with false. The
		// header total and the number of grid rows come from separate queries and can differ.
		String count = getCount(getCoachingSentenceEmails(true, ultimaRevision), true);
		EjecutivoDatoseMail employee = new EjecutivoDatoseMail(request, response);

		employee.searchById();
		// Mail rows come from the pool named by the employee's mail server, not from the server
		// pool used by the other sections.
		ConnectionManager manager = getConnectionManager(employee.getServidorCorreo());
		Grid grid1 = getCoachingGridEmail("GridEmails", "Total de eMails: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");

		int contador = 0;

		if (manager.executeQuery(getCoachingSentenceEmails(false, ultimaRevision)))
		{
			while (manager.next())
			{
				contador += 1;

				grid1.addRow();
				// Cells are filled in column order: IdCorreo, Count, Leido, Status, De, Recibido,
				// Asunto, matching getCoachingGridEmail.
				grid1.setValue(manager.getString("IdCorreo"));
				// contador is the 1-based row position shown in the "#" column, not a value from
				// the query.
				grid1.setValue(contador);
				grid1.setValue(manager.getString("Leido"));
				grid1.setValue(manager.getString("Status"));
				grid1.setValue(employee.geteMail());
				grid1.setValue(manager.getString("Fecha"));
				grid1.setValue(manager.getString("Asunto"));
			}
		}

		manager.close();

		return grid1;
	}

	protected Grid getCoachingGridEmail(String name, String header, String url)
	{
		Grid grid = getGrid(name, header, true, false);

		// Width 0 keeps IdCorreo in each row for the Asunto link dialog without giving it visible
		// space.
		grid.addColumn("IdCorreo", "IdCorreo", CommonConstants.AlignType.Center, 0.00);
		grid.addColumn("Count", "#", CommonConstants.AlignType.Center, 50.00);
		grid.addColumn("Leido", "Leido", CommonConstants.AlignType.Center, 50.00);
		grid.addColumn("Status", "Status", CommonConstants.AlignType.Center, 150.00);
		grid.addColumn("De", "De", 300.00);
		grid.addColumn("Recibido", "Fecha Recibido", CommonConstants.AlignType.Center, 150.00);
		grid.addColumn("Asunto", "Asunto", 500.00, getURL("dashboard/contentemail.html"), CommonConstants.TargetType.Dialog);

		return grid;
	}

}
