/*
 * Builds a contact-matrix report page from request filters. Date parts become start and end
 * timestamps, and the brand or distributor filter is echoed in a summary. Each active row of
 * tiposdeencuesta gets a count column and a percentage column. Six concept rows are filled by
 * calling getDato once per survey type plus once for the Total column. Percentages come from
 * counts kept in per-concept lists that earlier rows fill. A second table lists recovered-sales
 * counts for four flag combinations, and count cells open a detail dialog carrying the same
 * filters.
 */
package com.caldedex.web.pages.call.center.reports.matriz.contacto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ResultsPage extends FormPage {

	/**
	 * All page content is built here. The layout reaches the document only at the end of the try
	 * block, so an exception before that point leaves the report out of the page.
	 */
	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		super.addLink(getStyle("tableview.css"));
		super.addLink(getStyle("grid.css"));
		super.addLink(getStyle("form.css"));
		super.addLink(getStyle("master.css"));

		// inicio and fin stay empty strings whenever any of their three date parts is missing, and
		// are passed to getDato that way.
		String inicio = "";
		String fin = "";
		String IdTipoEncuesta = "";

		int c = 0;
		int total = 0;
		int sizeTiposEncuesta = 0;

		int registrosTotales = 0;
		int contactados = 0;
		int calificados = 0;
		int correctos = 0;
		int incorrectos = 0;
		int pendientes = 0;

		int registrosTotales1 = 0;
		int contactados1 = 0;
		int calificados1 = 0;
		int correctos1 = 0;
		int incorrectos1 = 0;
		int pendientes1 = 0;

		int registrosTotales2 = 0;
		int contactados2 = 0;
		int calificados2 = 0;
		int correctos2 = 0;
		int incorrectos2 = 0;
		int pendientes2 = 0;

		int registrosTotales3 = 0;
		int contactados3 = 0;
		int calificados3 = 0;
		int correctos3 = 0;
		int incorrectos3 = 0;
		int pendientes3 = 0;

		int registrosTotales4 = 0;
		int contactados4 = 0;
		int calificados4 = 0;
		int correctos4 = 0;
		int incorrectos4 = 0;
		int pendientes4 = 0;

		int registrosTotales5 = 0;
		int contactados5 = 0;
		int calificados5 = 0;
		int correctos5 = 0;
		int incorrectos5 = 0;
		int pendientes5 = 0;

		// Each list holds one concept's counts, indexed by survey-type position. Percentage cells
		// read these lists back.
		ArrayList<Double> registrosTotalesList = new ArrayList<Double>();
		ArrayList<Double> contactadosList = new ArrayList<Double>();
		ArrayList<Double> calificadosList = new ArrayList<Double>();
		ArrayList<Double> correctosList = new ArrayList<Double>();
		ArrayList<Double> incorrectosList = new ArrayList<Double>();
		ArrayList<Double> pendientesList = new ArrayList<Double>();

		TableView view;
		Layout layout = new Layout();
		TableView viewVentas;
		HTMLTd cell = new HTMLTd("", className + "linkvalue");

		try {
			try {

				// The date parts are joined as year-month-day. The start date gets " 00:00" and
				// the end date gets " 23:59", so the whole last day is covered.
				if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
					inicio = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay") + " 00:00";
				}
				if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
					fin = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay") + " 23:59";
				}

				SummaryView summary = new SummaryView("ReporteDeProductividad", "Reporte De Productividad");

				summary.addGroup("Criterios de filtrado");

				// The brand filter takes precedence, and the distributor is shown only when no
				// brand is given. The name lines are fixed text, not looked up.
				if (isValidParameter("IdMarca")) {
					summary.addPropertyValue("Clave marca:", getParameter("IdMarca"));
					summary.addPropertyValue("Marca:", "MARCA");
				} else if (isValidParameter("IdDistribuidor")) {
					summary.addPropertyValue("Clave distribuidor:", getParameter("IdDistribuidor"));
					summary.addPropertyValue("Distribuidor:", "Distribuidor");
				}

				summary.addPropertyValue("Fecha de Inicio:", getParameterDate("FechaI"));
				summary.addPropertyValue("Fecha de Fin:", getParameterDate("FechaF"));
				summary.addPropertyValue("Fecha de Solicitud:", getCurrentDateTimeText());

				layout.addRow();
				layout.addCol().add(summary);

				summary.addGroup("Matriz Contacto");

				view = new TableView("ResultadosMatriz");

				view.addRow();
				view.addColumn("Concepto", "Concepto", 10.0, CommonConstants.AlignType.Left);

				ArrayList<String> tipoEncuestaList = new ArrayList<String>();
				ConnectionManager connection = getConnectionManager(getBDCPoolName());
				// Each active survey type adds two adjacent columns, its name and "%". The query's
				// row order decides the column order and the order of tipoEncuestaList.
				if (connection.executeQuery("select * from tiposdeencuesta Where Activo <> 0")) {
					while (connection.next()) {
						view.addColumn(connection.getString("Nombre"), connection.getString("Nombre"), 10.0, CommonConstants.AlignType.Right);
						view.addColumn("%", "%", 5.0, CommonConstants.AlignType.Right);
						// The index always equals the current size, so this appends. List position
						// k matches the k-th column pair.
						tipoEncuestaList.add(sizeTiposEncuesta, connection.getString("IdTipoEncuesta"));
						sizeTiposEncuesta++;
					}
				}
				// This connection is closed before any counting; each getDato call opens its own.
				connection.close();
				view.addColumn("Total", "Total", 5.0, CommonConstants.AlignType.Right);

				// col is the concept index 0..5, used for the row label and passed to getDato as
				// concepto. The order matters: the percentages for concept 1 and 5 read counts
				// stored while col 0 ran, and concepts 3 and 4 read counts from concept 2.
				for (int col = 0; col <= 5; col++) {

					view.addRow();
					view.setValue(getLabelConcepto(col));
					// salto counts the survey types already written in this row. isLink marks
					// count cells, which get detail links; percentage cells do not.
					int salto = 0;
					boolean isLink = false;
					// Each survey type fills a value cell followed by its percentage cell; the last cell is the total
					for (int row = 0; row <= tipoEncuestaList.size() + tipoEncuestaList.size(); row++) {
						if (row == tipoEncuestaList.size() + tipoEncuestaList.size()) {
							// The Total cell is queried with an empty survey-type id.
							c = getDato(inicio, fin, getParameter("IdMarca"), getParameter("IdDistribuidor"), "", col, false, false, false, false, false, false,
									false, false);
						} else if (row % 2 == 0) {
							// An even row is the count cell for type salto, and its count is
							// stored in this concept's list at index salto.
							c = getDato(inicio, fin, getParameter("IdMarca"), getParameter("IdDistribuidor"), tipoEncuestaList.get(salto), col, false, false,
									false, false, false, false, false, false);
							IdTipoEncuesta = tipoEncuestaList.get(salto);
							switch (col) {
								case 0:
									registrosTotalesList.add(salto, (c + 0.0));
									break;
								case 1:
									contactadosList.add(salto, (c + 0.0));
									break;
								case 2:
									calificadosList.add(salto, (c + 0.0));
									break;
								case 3:
									correctosList.add(salto, (c + 0.0));
									break;
								case 4:
									incorrectosList.add(salto, (c + 0.0));
									break;
								case 5:
									pendientesList.add(salto, (c + 0.0));
									break;
							}
							// salto advances only after the count cell. The following odd row then
							// reads index salto-1, the same type just stored.
							salto++;
							isLink = true;
						} else {
							switch (col) {
								case 0:
									// Concepts 0 and 2 always show 100, since they are the bases
									// the other percentages divide by.
									c = 100;
									break;
								case 1:
									// A zero base gives 0 instead of dividing. Otherwise 30
									// contacted of 40 records gives 30/40*100 = 75. intValue
									// truncates, so 2 of 3 shows 66, not 67.
									if (registrosTotalesList.get(salto - 1) == 0.0) {
										c = 0;
									} else {
										Double d = contactadosList.get(salto - 1) / registrosTotalesList.get(salto - 1) * 100;
										c = d.intValue();
									}
									break;
								case 2:
									c = 100;
									break;
								case 3:
									// Correct and incorrect counts are taken relative to the
									// calificados count of the same type.
									if (calificadosList.get(salto - 1) == 0) {
										c = 0;
									} else {
										Double d = correctosList.get(salto - 1) / calificadosList.get(salto - 1) * 100;
										c = d.intValue();
									}
									break;
								case 4:
									if (calificadosList.get(salto - 1) == 0) {
										c = 0;
									} else {
										Double d = incorrectosList.get(salto - 1) / calificadosList.get(salto - 1) * 100;
										c = d.intValue();
									}
									break;
								case 5:
									// Pending counts are taken relative to the total records of
									// the same type.
									if (registrosTotalesList.get(salto - 1) == 0) {
										c = 0;
									} else {
										Double d = pendientesList.get(salto - 1) / registrosTotalesList.get(salto - 1) * 100;
										c = d.intValue();
									}
									break;
							}
							isLink = false;
						}
						total = total + c;
						// setValue returns the new cell, so link parameters can be attached to it.
						cell = view.setValue(c + "");
						if (isLink) {
							// These parameters let the detail dialog repeat the same filter for
							// the clicked survey type and concept.
							cell.addParameter("IdMarca", getParameter("IdMarca"));
							cell.addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
							cell.addParameter("FechaIYear", getParameter("FechaIYear"));
							cell.addParameter("FechaIMonth", getParameter("FechaIMonth"));
							cell.addParameter("FechaIDay", getParameter("FechaIDay"));
							cell.addParameter("FechaFYear", getParameter("FechaFYear"));
							cell.addParameter("FechaFMonth", getParameter("FechaFMonth"));
							cell.addParameter("FechaFDay", getParameter("FechaFDay"));
							cell.addParameter("IdTipoEncuesta", IdTipoEncuesta);
							cell.addParameter("concepto", col);
							// The distributor detail page opens only when both brand and
							// distributor are non-empty. Every other case opens detail.html.
							if ((getParameter("IdMarca").length() == 0) && (getParameter("IdDistribuidor").length() == 0)) {
								cell.openModalDialog("onclick", "Detalle de: ", getURL("call/center/reports/matriz/contacto/detail.html"));
							} else if ((getParameter("IdMarca").length() > 0) && (getParameter("IdDistribuidor").length() > 0)) {
								cell.openModalDialog("onclick", "Detalle de: ", getURL("call/center/reports/matriz/contacto/detaildistribuidores.html"));
							} else {
								cell.openModalDialog("onclick", "Detalle de: ", getURL("call/center/reports/matriz/contacto/detail.html"));
							}
						}
					}
				}
				// The matrix is nested inside the summary, after the "Matriz Contacto" group
				// heading.
				Layout detail = new Layout();
				detail.addRow();
				detail.addCol().add(view);
				summary.add(detail);

				summary.addGroup("Ventas Recuperadas");

				viewVentas = new TableView("Resultados Matriz Ventas");

				viewVentas.addRow();
				viewVentas.addColumn("Concepto", "Concepto", 10.0, CommonConstants.AlignType.Left);
				viewVentas.addColumn("#", "#", 10.0, CommonConstants.AlignType.Left);

				viewVentas.addRow();
				viewVentas.setValue("Totales");
				// All four rows pass isTotalVentaRecuperada true and concepto 0 and vary only
				// isQueja and isUrgente. Totales sets neither flag, Quejas sets isQueja, Urgentes
				// sets isUrgente, and Quejas/Urgentes sets both. ventaRecuperadaTipo 0..3 tells
				// the dialog which of these was clicked.
				cell = viewVentas.setValue("" + getDato(inicio, fin, getParameter("IdMarca"), getParameter("IdDistribuidor"), "", 0, false, false, false, false,
						false, false, false, true));
				cell.addParameter("IdMarca", getParameter("IdMarca"));
				cell.addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
				cell.addParameter("FechaIYear", getParameter("FechaIYear"));
				cell.addParameter("FechaIMonth", getParameter("FechaIMonth"));
				cell.addParameter("FechaIDay", getParameter("FechaIDay"));
				cell.addParameter("FechaFYear", getParameter("FechaFYear"));
				cell.addParameter("FechaFMonth", getParameter("FechaFMonth"));
				cell.addParameter("FechaFDay", getParameter("FechaFDay"));
				// IdTipoEncuesta here holds the id of the last survey type visited in the matrix
				// loop, or an empty string if there were no active types.
				cell.addParameter("IdTipoEncuesta", IdTipoEncuesta);
				cell.addParameter("concepto", 0);
				cell.addParameter("ventaRecuperadaTipo", 0);
				cell.openModalDialog("onclick", "Detalle de: ", getURL("call/center/reports/matriz/contacto/detailventa.html"));

				viewVentas.addRow();
				viewVentas.setValue("Quejas");
				cell = viewVentas.setValue("" + getDato(inicio, fin, getParameter("IdMarca"), getParameter("IdDistribuidor"), "", 0, false, false, false, false,
						false, true, false, true));
				cell.addParameter("IdMarca", getParameter("IdMarca"));
				cell.addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
				cell.addParameter("FechaIYear", getParameter("FechaIYear"));
				cell.addParameter("FechaIMonth", getParameter("FechaIMonth"));
				cell.addParameter("FechaIDay", getParameter("FechaIDay"));
				cell.addParameter("FechaFYear", getParameter("FechaFYear"));
				cell.addParameter("FechaFMonth", getParameter("FechaFMonth"));
				cell.addParameter("FechaFDay", getParameter("FechaFDay"));
				cell.addParameter("IdTipoEncuesta", IdTipoEncuesta);
				cell.addParameter("concepto", 0);
				cell.addParameter("ventaRecuperadaTipo", 1);
				cell.openModalDialog("onclick", "Detalle de: ", getURL("call/center/reports/matriz/contacto/detailventa.html"));

				viewVentas.addRow();
				viewVentas.setValue("Urgentes");
				cell = viewVentas.setValue("" + getDato(inicio, fin, getParameter("IdMarca"), getParameter("IdDistribuidor"), "", 0, false, false, false, false,
						false, false, true, true));
				cell.addParameter("IdMarca", getParameter("IdMarca"));
				cell.addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
				cell.addParameter("FechaIYear", getParameter("FechaIYear"));
				cell.addParameter("FechaIMonth", getParameter("FechaIMonth"));
				cell.addParameter("FechaIDay", getParameter("FechaIDay"));
				cell.addParameter("FechaFYear", getParameter("FechaFYear"));
				cell.addParameter("FechaFMonth", getParameter("FechaFMonth"));
				cell.addParameter("FechaFDay", getParameter("FechaFDay"));
				cell.addParameter("IdTipoEncuesta", IdTipoEncuesta);
				cell.addParameter("concepto", 0);
				cell.addParameter("ventaRecuperadaTipo", 2);
				cell.openModalDialog("onclick", "Detalle de: ", getURL("call/center/reports/matriz/contacto/detailventa.html"));

				viewVentas.addRow();
				viewVentas.setValue("Quejas/Urgentes");
				cell = viewVentas.setValue("" + getDato(inicio, fin, getParameter("IdMarca"), getParameter("IdDistribuidor"), "", 0, false, false, false, false,
						false, true, true, true));
				cell.addParameter("IdMarca", getParameter("IdMarca"));
				cell.addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
				cell.addParameter("FechaIYear", getParameter("FechaIYear"));
				cell.addParameter("FechaIMonth", getParameter("FechaIMonth"));
				cell.addParameter("FechaIDay", getParameter("FechaIDay"));
				cell.addParameter("FechaFYear", getParameter("FechaFYear"));
				cell.addParameter("FechaFMonth", getParameter("FechaFMonth"));
				cell.addParameter("FechaFDay", getParameter("FechaFDay"));
				cell.addParameter("IdTipoEncuesta", IdTipoEncuesta);
				cell.addParameter("concepto", 0);
				cell.addParameter("ventaRecuperadaTipo", 3);
				cell.openModalDialog("onclick", "Detalle de: ", getURL("call/center/reports/matriz/contacto/detailventa.html"));

				Layout detailVenta = new Layout();
				detailVenta.addRow();
				detailVenta.addCol().add(viewVentas);
				summary.add(detailVenta);

				// Only this call puts the summary, the matrix and the sales table onto the page.
				document.add(layout);
			} catch (Exception e) {
				// The inner catch logs under a key of its own, so errors from the report body are
				// told apart from the outer catch.
				registerError("ResultsPage.ConnectionManager", e);
			}
		} catch (Exception e) {
			registerError("ResultsPage", e);
		}
	}

	/**
	 * Runs the statement built by getSentenceResults from all the arguments and reads the integer
	 * column Total. If several rows come back, the last row's value wins. The result is 0 when the
	 * query fails or returns no rows. Each call uses its own connection, so one page costs
	 * 6*(n+1)+4 queries for n active survey types.
	 */
	private int getDato(String inicio, String fin, String idMarca, String idDistribuidor, String IdTipoEncuesta, int concepto, boolean isDetail, boolean isMarca,
			boolean isDistribuidor, boolean isEjecutivo, boolean isTotal, boolean isQueja, boolean isUrgente, boolean isTotalVentaRecuperada) {
		int i = 0;
		ConnectionManager connection = getConnectionManager(getBDCPoolName());
		if (connection.executeQuery(getSentenceResults(inicio, fin, idMarca, idDistribuidor, IdTipoEncuesta, concepto, isDetail, isMarca, isDistribuidor,
				isEjecutivo, isTotal, isQueja, isUrgente, isTotalVentaRecuperada)))
			while (connection.next())
				i = connection.getInt("Total");
		// The connection is closed whether or not the query succeeded, before the count is
		// returned.
		connection.close();
		return i;
	}
}
