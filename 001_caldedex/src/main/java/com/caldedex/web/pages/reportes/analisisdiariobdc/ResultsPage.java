/*
 * Builds the daily BDC analysis results view from six date-part request parameters: it checks the
 * day span between the start and end dates, then runs two queries over one pooled connection. Each
 * query's rows go into its own results table, with a heading and subtotal per distributor and a
 * grand total row. Each metric cell opens a modal detail or chart page and carries the row's
 * concept id, distributor id, metric name and analysis options. Row values are summed into
 * inherited colG fields, the total rows read inherited colT fields, and setResetValores runs
 * between the two tables. Both tables go into one Layout that replaces the MainFrameRecordDisplay
 * container; a bad range shows an error message instead.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.SubCampana;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Every mutable field the loops use comes from FormPage or its supertypes, as do the parameter,
 * response-script and database helpers: view, cell, cellProspecto, the distributor names, the
 * counters and the colG/colT sums.
 */
public class ResultsPage extends FormPage {

	/**
	 * All the work happens in the constructor. If any of the six date parameters fails
	 * isValidParameter, nothing runs after super: no message is shown and no container is updated.
	 */
	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("FechaInicioYear") && isValidParameter("FechaInicioMonth")
				&& isValidParameter("FechaInicioDay") && isValidParameter("FechaFinYear")
				&& isValidParameter("FechaFinMonth") && isValidParameter("FechaFinDay")) {

			// Equals 86,400,000, which fits in an int even though it is computed in int arithmetic
			// before being widened.
			long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
			Calendar cal = Calendar.getInstance();
			int real_year1 = cal.get(Calendar.YEAR);
			int real_month1 = cal.get(Calendar.MONTH);
			int real_date1 = cal.get(Calendar.DAY_OF_MONTH);
			Calendar fechaInicio = new GregorianCalendar();
			Calendar fechaFin = new GregorianCalendar();
			// These labels join the raw integers with dashes and no zero padding, so a month of 3
			// appears as "3". They are only used in the score dialog title.
			String FechaInicioS = getParameterInteger("FechaInicioYear") + "-" + getParameterInteger("FechaInicioMonth")
					+ "-" + getParameterInteger("FechaInicioDay");
			String FechaFinS = getParameterInteger("FechaFinYear") + "-" + getParameterInteger("FechaFinMonth") + "-"
					+ getParameterInteger("FechaFinDay");
			// Calendar months are zero-based, so the request month is shifted down by one; a
			// parameter of 3 becomes index 2, which is March.
			fechaInicio.set(getParameterInteger("FechaInicioYear"), getParameterInteger("FechaInicioMonth") - 1,
					getParameterInteger("FechaInicioDay"));
			fechaFin.set(getParameterInteger("FechaFinYear"), getParameterInteger("FechaFinMonth") - 1,
					getParameterInteger("FechaFinDay"));
			// Each GregorianCalendar started at the current instant, and set(y, m, d) leaves the
			// time of day unchanged. Both dates therefore carry nearly the same time of day, and
			// the subtraction below yields close to whole days.
			Date fechaI = new Date(fechaInicio.getTimeInMillis());
			Date fechaF = new Date(fechaFin.getTimeInMillis());
			// Length of the requested range in days
			long diferencia = (fechaF.getTime() - fechaI.getTime()) / MILLSECS_PER_DAY;
			// A range is rejected when the end falls before the start, or when the gap exceeds 90
			// days and is not exactly 365. So a gap of 90 passes, 91 fails, 365 passes and 366
			// fails.
			if (((diferencia > 90) && diferencia != 365) || diferencia < 0) {
				// The outer condition covers both failures; this branch only picks which message
				// to show.
				if (diferencia < 0) {
					// The response script is cleared and titled, the error is added, and only then
					// is the message shown.
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Análisis Diario BDC");
					getResponseScript()
					.addError("Rango de fechas invalido, (Fecha Fin no es posterior a Fecha Inicio).");
					getResponseScript().showMessage();

				} else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Análisis Diario BDC");
					getResponseScript()
					.addError("Rango de fechas invalido, (Rango permitido no mayor a 90 días).");
					getResponseScript().showMessage();
				}

			} else {
				// Collects both table sections. It is written to the page at the end even if a
				// query fails partway, so a partial table can appear.
				Layout layout = new Layout();
				
				// None of these instances is kept, so whatever they contribute happens inside
				// their constructors. Two are built against the dealer database and two against
				// the brand database; SubCampana is built once against each.
				new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
				new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
				new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
				new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
				new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());


				// The true flag selects the first table's layout. The column label comes from the
				// AnalizarDPor option, the same value that gates the score link in the first
				// column below.
				view = getResultsTable("TableViewAnalisisDiarioBDC1", true, AnalizarPorType.Auto.getLabel(getParameterInteger("AnalizarDPor")));

				int analizar = getParameterInteger("AnalizarDPor");
				// If AgruparDPor is missing, 6 is sent to the detail pages. The second table
				// ignores this value and always sends "2".
				int agrupar = isValidParameter("AgruparDPor") ? getParameterInteger("AgruparDPor") : 6;

				 // Each section is a caption row followed by a row with a container id, whose
				 // single column holds the table.
				 layout.addRow();
				 layout.addCol().setContent("Ejecutivos Digitales");
				 layout.addRow().setId("TableViewAnalisisDiarioBDC1Container");
				 layout.addCol();
				 layout.add(view);

				// If either session flag is set, Autos uses the corporate seminuevos catalog;
				// otherwise it uses the brand database.
				if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
					new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
				else
					new Autos(getDatasource(getServerPoolName()), getBrandDatabase());
				
				// The outer try catches failure to obtain the connection, or failure to close it.
				// If getConnectionManager throws, close is never reached because no connection
				// exists.
				try {
					ConnectionManager connection = getConnectionManager(getServerPoolName());
					// The inner try catches any failure while querying or rendering, so
					// connection.close below still runs. Rows added before the failure stay in the
					// table.
					try {
						// The whole second table, including its caption rows in the layout, sits
						// inside this if. If this first query reports false, only the first
						// section's caption and empty table are rendered.
						if (connection.executeQuery(getSentence(true, false, "" , ""))) {
							while (connection.next()) {
								aDistribuidor = connection.getString("NombreDistribuidor");
								// Rows for one distributor must arrive next to each other. If the
								// same name shows up again after another distributor, it gets a
								// second heading and a second subtotal. Names that differ only in
								// case share a group.
								if (!aDistribuidor.equalsIgnoreCase(bDistribuidor)) {
									// A non-empty previous name means a group is already open, so
									// its subtotal row is written before the new heading. The very
									// first heading therefore gets no subtotal in front of it.
									if (bDistribuidor.length() > 0) {
										// Raises the row count to at least 1 before the subtotal
										// is written; a count of 0 becomes 1.
										countgroup = countgroup > 1 ? countgroup : 1;
										addGroupTotalTotalA();
									}
									view.addRow();
									view.addGroup(aDistribuidor);
									bDistribuidor = aDistribuidor;
								}
								c = c + 1;
								view.addRow();
								// The concept cell is kept separately because it only becomes a
								// link when AnalizarDPor is 0. It then opens the score dialog
								// titled with the requested range and passes that row's raw
								// metrics, including the two times as integers.
								cellProspecto = view.setValue(connection.getString("Concepto"));
								if (getParameterInteger("AnalizarDPor") == 0) {
									cellProspecto.openModalDialog("onclick", "Análisis  BDC Score " + FechaInicioS + " Al " + FechaFinS,
											getURL("analisis/diariobdc/analisisbdcscore.html"), 1300, 600);
									cellProspecto.addLink();
									cellProspecto.addParameter("tdpc", connection.getInt("TiempoDePrimerLlamada"));
									cellProspecto.addParameter("intentados", connection.getString("Intentados"));
									cellProspecto.addParameter("tdpi", connection.getInt("TiempoDePrimerIntento"));
									cellProspecto.addParameter("cotactados", connection.getString("Contactos"));
									cellProspecto.addParameter("citas", connection.getString("Citas"));
									cellProspecto.addParameter("inactivos", connection.getString("CitasNoShow"));
									cellProspecto.addParameter("cierre", connection.getString("ProspectosEnCierre"));
									cellProspecto.addParameter("ventas", connection.getString("ProspectosEnVenta"));
									cellProspecto.addParameter("Ejecutivo", connection.getString("Concepto"));
									cellProspecto.addParameter("IdEjecutivo", connection.getString("Id"));
								}

								
								// The cells from here on share one pattern. Each sets the shown
								// value, opens resultsdetail.html in a 1300 by 600 modal, and
								// becomes a link. It passes the row Id as IdConcepto,
								// IdDistribuidor as IdAgrupar, and a tipoResult naming the metric,
								// plus the grouping and analysis options and the session token. In
								// the first table DetalleBDC is always true.
								cell = view.setValue(connection.getString("Prospectos"));
								 cell.openModalDialog("onclick", "Análisis Diario BDC",(getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "prospectos");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								
								cell = view.setValue(connection.getString("Leads"));
								cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								cell.addParameter("tipoResult", "prospectosLead");
								cell.addParameter("AnalisisDiarioBDC", true);
								cell.addParameter("AgruparPor", agrupar);
								cell.addParameter("AnalizarDPor", analizar);
								cell.addParameter("DetalleBDC", true);
								cell.addParameter("IdSesionToken", IdSesionToken);
								
								cell = view.setValue(connection.getString("Reasignados"));
								cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								cell.addParameter("tipoResult", "Reasignados");
								cell.addParameter("AnalisisDiarioBDC", true);
								cell.addParameter("AgruparPor", agrupar);
								cell.addParameter("AnalizarDPor", analizar);
								cell.addParameter("DetalleBDC", true);
								cell.addParameter("IdSesionToken", IdSesionToken);

								// Time columns come back in minutes. They are formatted for
								// display with getMinutesToElapsedTime, and the raw minutes are
								// kept in minB for the group sum below.
								minB = connection.getInt("TiempoDePrimerLlamada");
								totalB = totalB + minB;
								cell = view.setValue(getMinutesToElapsedTime(minB));
								cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								cell.addParameter("tipoResult", "TiempoDePrimerLlamada");
								cell.addParameter("AnalisisDiarioBDC", true);
								// The three time columns are told apart by these flags. First call
								// sets Tiempo and Llamada true with Contacto false; first attempt
								// sets Tiempo true and Contacto false with no Llamada flag;
								// contact time sets Tiempo and Contacto true.
								cell.addParameter("AnalisisDiarioBDCTiempo", true);
								cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);
								cell.addParameter("AnalisisDiarioBDCTiempoLlamada", true);
								cell.addParameter("AgruparPor", agrupar);
								cell.addParameter("AnalizarDPor", analizar);
								cell.addParameter("DetalleBDC", true);
								cell.addParameter("IdSesionToken", IdSesionToken);
	
								
								cell = view.setValue(connection.getString("Intentados"));
								cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								cell.addParameter("tipoResult", "Intentados");
								cell.addParameter("AnalisisDiarioBDC", true); 
								cell.addParameter("AgruparPor", agrupar);
								cell.addParameter("AnalizarDPor", analizar);
								cell.addParameter("DetalleBDC", true);
								cell.addParameter("IdSesionToken", IdSesionToken);
								
								cell = view.setValue(connection.getString("PorIntentar"));
								cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								cell.addParameter("tipoResult", "PorIntentar");
								cell.addParameter("AnalisisDiarioBDC", true);
								cell.addParameter("AgruparPor", agrupar);
								cell.addParameter("AnalizarDPor", analizar);
								cell.addParameter("DetalleBDC", true);
								cell.addParameter("IdSesionToken", IdSesionToken);
								
								
								// First-attempt minutes go to minA and later into colG7A. That
								// keeps them apart from first-call minutes in minB and contact
								// minutes in min.
								minA = connection.getInt("TiempoDePrimerIntento");
								totalA = totalA + minA;
								 cell = view.setValue(getMinutesToElapsedTime(minA));
								 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "TiempoDePrimerIntento");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AnalisisDiarioBDCTiempo", true);
								 cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								
								
								cell = view.setValue(connection.getString("Contactos"));
								 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "ProspectosContactados");
								 cell.addParameter("AnalisisDiarioBDC", true); 
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								
								min = connection.getInt("TiempoContacto");
								total = total + min;
								 cell = view.setValue(getMinutesToElapsedTime(min));
								 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "TiempoContacto");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AnalisisDiarioBDCTiempo", true);
								 cell.addParameter("AnalisisDiarioBDCTiempoContacto", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								

								cell = view.setValue(connection.getString("Asignados"));
								 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "Asignados");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								
								cell = view.setValue(connection.getString("Citas"));
								cell.openModalDialog("onclick", "Análisis Diario BDC",(getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "CitasRegistradas");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
	
								 
								cell = view.setValue(connection.getString("CitasProgramadas"));
								cell.openModalDialog("onclick", "Análisis Diario BDC",(getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "CitasProgramadas");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
	
								 cell = view.setValue(connection.getString("CitasShow"));
								 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "CitasShow");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
	
								 cell = view.setValue(connection.getString("CitasNoShow"));
								 cell.openModalDialog("onclick", "Análisis Diario BDC",(getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "CitasNoShow");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
	
								 // Inactivos does not come from the result set. It is computed per
								 // row by getInactivos, with the first-table flag true, and the
								 // same call runs again when the sum is built below.
								 cell = view.setValue(getInactivos(true, connection.getString("Id"), connection.getString("IdDistribuidor")));
								 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "Inactivos");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								 
								 cell = view.setValue(connection.getString("ProspectosEnCierre"));
								 // Closing, sales and rejection cells open graphics.html instead
								 // of the detail page, and add a TituloGrafica title. The
								 // rejection cell sends tipoResult "Rechazados" even though its
								 // column is read as "Rechazos".
								 cell.openModalDialog("onclick","Análisis Diario BDC", (getURL("analisis/diariobdc/graphics.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "ProspectosEnCierre");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								 cell.addParameter("TituloGrafica", "Prospectos en Cierre");
	
								 cell = view.setValue(connection.getString("ProspectosEnVenta"));
								 cell.openModalDialog("onclick","Análisis Diario BDC", (getURL("analisis/diariobdc/graphics.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "ProspectosEnVenta");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								 cell.addParameter("TituloGrafica", "Ventas");
								 
								 cell = view.setValue(connection.getString("Rechazos"));
								 cell.openModalDialog("onclick","Análisis Diario BDC", (getURL("analisis/diariobdc/graphics.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "Rechazados");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								 cell.addParameter("TituloGrafica", "Prospectos Rechazados");
							 
								 // Incorrectos goes back to the ordinary detail page.
								 cell = view.setValue(connection.getString("Incorrectos"));
								 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
								 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
								 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
								 cell.addParameter("tipoResult", "Incorrectos");
								 cell.addParameter("AnalisisDiarioBDC", true);
								 cell.addParameter("AgruparPor", agrupar);
								 cell.addParameter("AnalizarDPor", analizar);
								 cell.addParameter("DetalleBDC", true);
								 cell.addParameter("IdSesionToken", IdSesionToken);
								 							
								 // Per-row sums follow the table's column order: colGn matches
								 // column n. Column 7 uses colG7A, and the time columns add the
								 // same minutes that were displayed.
								 colG1 += connection.getInt("Prospectos");
								 colG2 += connection.getInt("Leads");
								 colG3 += connection.getInt("Reasignados");
								 colG4 += minB;
								 colG5 += connection.getInt("Intentados");
								 colG6 += connection.getInt("PorIntentar");
								 colG7A += minA;
								 colG8 += connection.getInt("Contactos");
								 colG9 += min;		
								 colG10 += connection.getInt("Asignados");
								 colG11 += connection.getInt("Citas");
								 colG12 += connection.getInt("CitasProgramadas");
								 colG13 += connection.getInt("CitasShow");
								 colG14 += connection.getInt("CitasNoShow");
								 // The inactivos string is parsed as an int. Text that is not
								 // numeric throws, which the inner catch handles, so that row's
								 // sums stop here and no later rows are rendered.
								 colG15 += Integer.parseInt(getInactivos(true, connection.getString("Id"), connection.getString("IdDistribuidor")));
								 colG16 += connection.getInt("ProspectosEnCierre");
								 colG17 += connection.getInt("ProspectosEnVenta");
								 colG18 += connection.getInt("Rechazos");
								 colG19 += connection.getInt("Incorrectos");

									// Counts the rows of the current group. This is the value
									// clamped to at least 1 before each subtotal.
									countgroup = countgroup + 1;
		
							}
							// Subtotals are only written when the distributor changes, so the last
							// group is closed here after the loop. This call runs even when the
							// query returned no rows.
							addGroupTotalTotalA();

							// The grand total fills explicit column indexes 0 to 19 from the colT
							// fields, not the colG sums. Columns 4, 7 and 9 show average minutes
							// as a sum divided by countTotal; for example, 300 minutes over a
							// count of 4 gives 75.
							view.addTotalRow();
							view.setValue(0, "TOTAL");
							view.setValue(1,  getIntegerFormat(colT1));
							view.setValue(2,  getIntegerFormat(colT2));
							view.setValue(3, getIntegerFormat(colT3));
							view.setValue(4, getMinutesToElapsedTime(colT4 / countTotal));
							view.setValue(5, getIntegerFormat(colT5));
							view.setValue(6, getIntegerFormat(colT6));
							view.setValue(7, getMinutesToElapsedTime(colT7A / countTotal));
							view.setValue(8, getIntegerFormat(colT8));
							view.setValue(9, getMinutesToElapsedTime(colT9 / countTotal));
							view.setValue(10, getIntegerFormat(colT10));
							view.setValue(11, getIntegerFormat(colT11));
							view.setValue(12, getIntegerFormat(colT12));
							view.setValue(13, getIntegerFormat(colT13));
							view.setValue(14, getIntegerFormat(colT14));
							view.setValue(15, getIntegerFormat(colT15));
							view.setValue(16, getIntegerFormat(colT16));
							view.setValue(17, getIntegerFormat(colT17));
							view.setValue(18, getIntegerFormat(colT18));
							view.setValue(19, getIntegerFormat(colT19));

							// Called between the two tables because the second loop reuses the
							// same grouping, counter and sum fields.
							setResetValores();

							
							// The false flag selects the second table's layout, matching the false
							// passed to getSentence and getInactivos for this section.
							view = getResultsTable("TableViewAnalisisDiarioBDC2", false,	AnalizarPorType.Auto.getLabel(getParameterInteger("AnalizarDPor")));

							layout.addRow();
							layout.addCol().setContent("Ejecutivos 2.0");
							layout.addRow().setId("TableViewAnalisisDiarioBDC2Container");
							layout.addCol();
							layout.add(view);
							// Runs on the same connection once the first result set has been fully
							// read.
							if (connection.executeQuery(getSentence(false, false, "" , ""))) {
								while (connection.next()) {
									aDistribuidor = connection.getString("NombreDistribuidor");
									// Same grouping rule as the first table, but subtotals use
									// addGroupTotalTotal instead of the A variant.
									if (!aDistribuidor.equalsIgnoreCase(bDistribuidor)) {
										if (bDistribuidor.length() > 0) {
											countgroup = countgroup > 1 ? countgroup : 1;
											addGroupTotalTotal();
										}
										view.addRow();
										view.addGroup(aDistribuidor);
										bDistribuidor = aDistribuidor;
									}
									
									view.addRow();
									// In this table the concept cell is plain text with no score
									// link.
									view.setValue(connection.getString("Concepto"));
									 
									cell = view.setValue(connection.getString("Prospectos"));
									cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									cell.addParameter("tipoResult", "prospectos");
									cell.addParameter("AnalisisDiarioBDC", true);
									// Every cell in this table sends AgruparPor as the fixed
									// string "2" and DetalleBDC false, whatever the request asked
									// for.
									cell.addParameter("AgruparPor", "2");
									cell.addParameter("AnalizarDPor", analizar);
									cell.addParameter("DetalleBDC", false);
									cell.addParameter("IdSesionToken", IdSesionToken);
									
									cell = view.setValue(connection.getString("Leads"));
									cell.openModalDialog("onclick", "Análisis Diario BDC",(getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									cell.addParameter("tipoResult", "prospectosLead");
									cell.addParameter("AnalisisDiarioBDC", true);
									cell.addParameter("AgruparPor", "2");
									cell.addParameter("AnalizarDPor", analizar);
									cell.addParameter("DetalleBDC", false);
									cell.addParameter("IdSesionToken", IdSesionToken);

									minB = connection.getInt("TiempoDePrimerLlamada");
									totalB = totalB + minB;
									 // The two time columns carry the same flags as in the first
									 // table, so the detail page treats them the same way.
									 cell = view.setValue(getMinutesToElapsedTime(minB));
									 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									 cell.addParameter("tipoResult", "TiempoDePrimerLlamada");
									 cell.addParameter("AnalisisDiarioBDC", true);
									 cell.addParameter("AnalisisDiarioBDCTiempo", true);
									 cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);
									 cell.addParameter("AnalisisDiarioBDCTiempoLlamada", true);
									 cell.addParameter("AgruparPor", "2");
									 cell.addParameter("AnalizarDPor", analizar);
									 cell.addParameter("DetalleBDC", false);
									 cell.addParameter("IdSesionToken", IdSesionToken);
									
									minA = connection.getInt("TiempoDePrimerIntento");
									totalA = totalA + minA;
									 cell = view.setValue(getMinutesToElapsedTime(minA));
									 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									 cell.addParameter("tipoResult", "TiempoDePrimerIntento");
									 cell.addParameter("AnalisisDiarioBDC", true);
									 cell.addParameter("AnalisisDiarioBDCTiempo", true);
									 cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);
									 cell.addParameter("AgruparPor", "2");
									 cell.addParameter("AnalizarDPor", analizar);
									 cell.addParameter("DetalleBDC", false);
									 cell.addParameter("IdSesionToken", IdSesionToken);
									 
									// The citas cell keeps tipoResult "CitasRegistradas", the same
									// as the first table, and the next cell adds Demostraciones,
									// which the first table does not have.
									cell = view.setValue(connection.getString("Citas"));
									cell.openModalDialog("onclick", "Análisis Diario BDC",(getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									 cell.addParameter("tipoResult", "CitasRegistradas");
									 cell.addParameter("AnalisisDiarioBDC", true);
									 cell.addParameter("AgruparPor", "2");
									 cell.addParameter("AnalizarDPor", analizar);
									 cell.addParameter("DetalleBDC", false);
									 cell.addParameter("IdSesionToken", IdSesionToken);

									 cell = view.setValue(connection.getString("Demostraciones"));
									 cell.openModalDialog("onclick", "Análisis Diario BDC",(getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									 cell.addParameter("tipoResult", "Demostraciones");
									 cell.addParameter("AnalisisDiarioBDC", true);
									 cell.addParameter("AgruparPor", "2");
									 cell.addParameter("AnalizarDPor", analizar);
									 cell.addParameter("DetalleBDC", false);
									 cell.addParameter("IdSesionToken", IdSesionToken);
		
									 // Inactivos is computed here with the second-table flag
									 // false, and again when it is summed below.
									 cell = view.setValue(getInactivos(false, connection.getString("Id"), connection.getString("IdDistribuidor")));
									 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									 cell.addParameter("tipoResult", "Inactivos");
									 cell.addParameter("AnalisisDiarioBDC", true);
									 cell.addParameter("AgruparPor", "2");
									 cell.addParameter("AnalizarDPor", analizar);
									 cell.addParameter("DetalleBDC", false);
									 cell.addParameter("IdSesionToken", IdSesionToken);
										
									 // Unlike the first table, the closing and sales cells here
									 // open the ordinary detail page, not the chart page, and send
									 // no chart title.
									 cell = view.setValue(connection.getString("ProspectosEnCierre"));
									 cell.openModalDialog("onclick", "Análisis Diario BDC", (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									 cell.addParameter("tipoResult", "ProspectosEnCierre");
									 cell.addParameter("AnalisisDiarioBDC", true);
									 cell.addParameter("AgruparPor", "2");
									 cell.addParameter("AnalizarDPor", analizar);
									 cell.addParameter("DetalleBDC", false);
									 cell.addParameter("IdSesionToken", IdSesionToken);
		
									 cell = view.setValue(connection.getString("ProspectosEnVenta"));
									 cell.openModalDialog("onclick", "Análisis Diario BDC",
											 (getURL("analisis/diariobdc/resultsdetail.html")), 1300, 600);
									 cell.addLink(); cell.addParameter("IdConcepto", connection.getString("Id"));
									 cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
									 cell.addParameter("tipoResult", "ProspectosEnVenta");
									 cell.addParameter("AnalisisDiarioBDC", true);
									 cell.addParameter("AgruparPor", "2");
									 cell.addParameter("AnalizarDPor", analizar);
									 cell.addParameter("DetalleBDC", false);
									 cell.addParameter("IdSesionToken", IdSesionToken);
		
									 // Sum numbers keep the first table's slots for the time
									 // columns (colG4, colG7A). Slots 10 to 14 are reused for
									 // Citas, Demostraciones, Inactivos, Cierre and Venta in
									 // display order.
									 colG1 += connection.getInt("Prospectos");
									 colG2 += connection.getInt("Leads");
									 colG4 += minB;
									 colG7A += minA;
									 colG10 += connection.getInt("Citas");
									 colG11 += connection.getInt("Demostraciones");
									 colG12 += Integer.parseInt(getInactivos(false, connection.getString("Id"), connection.getString("IdDistribuidor")));
									 colG13 += connection.getInt("ProspectosEnCierre");
									 colG14 += connection.getInt("ProspectosEnVenta");
		
									countgroup = countgroup + 1;
		
								}
								// Closes the last distributor group of the second table, as the
								// first table does after its loop.
								addGroupTotalTotal();
								

								// Ten columns, indexes 0 to 9. Indexes 3 and 4 are average minutes
								// from colT4 and colT7A over countTotal; indexes 5 to 9 come from
								// colT10 to colT14.
								view.addTotalRow();
								view.setValue(0, "TOTAL");
								view.setValue(1, getIntegerFormat(colT1));
								view.setValue(2, getIntegerFormat(colT2));
								view.setValue(3, getMinutesToElapsedTime(colT4 / countTotal));
								view.setValue(4, getMinutesToElapsedTime(colT7A / countTotal));
								view.setValue(5, getIntegerFormat(colT10));
								view.setValue(6, getIntegerFormat(colT11));
								view.setValue(7, getIntegerFormat(colT12));
								view.setValue(8, getIntegerFormat(colT13));
								view.setValue(9, getIntegerFormat(colT14));
							}
						} 
					} catch (Exception e) {
						// Both catches log under the same key, so a log entry does not show which
						// stage failed.
						registerError("AnalisisDiarioBDC", e);
					}

					// Sits after the inner catch, so it runs whether or not querying succeeded, as
					// long as a connection was obtained.
					connection.close();
				} catch (Exception e) {
					registerError("AnalisisDiarioBDC", e);
				}
				// The container is cleared and then replaced with whatever the layout holds. This
				// runs even after a caught error, so the page can show partial or empty tables.
				getResponseScript().cleanContainer("MainFrameRecordDisplay");
				getResponseScript().setContainerContent("MainFrameRecordDisplay", layout.getContent());
			}
		}
	}
	
}
