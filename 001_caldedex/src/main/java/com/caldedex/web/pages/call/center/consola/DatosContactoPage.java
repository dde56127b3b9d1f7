/*
 * Builds the call-center contact panel for one prospect in one survey detail. It first loads the
 * survey-detail row, its survey and the prospect through record objects, then runs one query on
 * DatosDeEncuesta and lays out viewers for the survey title, the prospect, contact data, vehicle
 * and observations, taken from the first row. Every row of that same result, newest Registro
 * first, then fills the history table, grouped by survey name. When a system parameter enables it,
 * EncuestasProspectosListas supplies MDM data that can replace brand, car and product and adds a
 * service summary. The history table is appended at the end even when the query finds nothing, and
 * then has no rows.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DatosContactoPage extends FormPage {

	/**
	 * Both ids come straight from request parameters, and the built layout becomes the page's
	 * element.
	 */
	public DatosContactoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setElement(getData(getParameter("IdDetalleEncuesta"), getParameter("IdProspecto")));
	}

	/**
	 * The lookups run in a fixed order because each depends on the one before: the survey id used
	 * for Encuestas is read from the EncuestasProspectos row found by IdDetalleEncuesta.
	 * Exceptions from the query or the layout code go to registerError under the name
	 * getAntecedentes, and the layout is still returned.
	 */
	protected Layout getData(String IdDetalleEncuesta, String IdProspecto) {
		Layout layout = new Layout();
		
		// Antecedentes
		TableView view = new TableView("AntecedentesTable");
		// Widths sum to 100 (12.5 + 12.5 + 5 + 5 + 5 + 60). The column order must match the order
		// of the setValue calls in the history loop further down.
		view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.500, CommonConstants.AlignType.Center);
		view.addColumn("Ingreso", "Ingreso", 12.500, CommonConstants.AlignType.Center);
		view.addColumn("Queja", "Queja", 05.000, CommonConstants.AlignType.Center);
		view.addColumn("Urgente", "Urgente", 05.000, CommonConstants.AlignType.Center);
		view.addColumn("Intentos", "Intentos", 05.000, CommonConstants.AlignType.Center);
		view.addColumn("Observaciones", "Observaciones", 60.000);
		
		// Because isBDC is set to true here, the query below reads DatosDeEncuesta from the dealer
		// database rather than the BDC one.
		boolean isBDC = true;
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		encuestasProspectos.addRow();
		encuestasProspectos.setValue("IdDetalleEncuesta", IdDetalleEncuesta);
		encuestasProspectos.searchById();

		// The survey itself is looked up in the source database, while the survey detail and the
		// prospect come from the dealer database.
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", encuestasProspectos.getValue("IdEncuesta"));
		encuesta.searchById();

		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", IdProspecto);
		prospectos.searchById();
		try {
			ConnectionManager connection = this.getConnectionManager(getPoolNameSource());
			try {
				// Both ids are escaped for a quoted SQL literal by doubling backslashes and single
				// quotes, so O'Brien becomes O''Brien. Ordering by Registro descending puts the
				// latest record first. The layout is built only if at least one row exists, and
				// next() has already moved onto that row for the do-while loop below.
				if (connection.executeQuery("Select NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, IdProspecto, Marca, Auto, Producto, Observaciones, Encuesta, PrimerContacto, Registro, Queja, Urgente, Intento From " + ((isBDC ? getDealerDatabase() : getBDCDatabaseName())) + ".DatosDeEncuesta Where IdProspecto = '" + String.valueOf(IdProspecto).replace("\\", "\\\\").replace("'", "''") + "' And IdDetalleEncuesta = '" + String.valueOf(IdDetalleEncuesta).replace("\\", "\\\\").replace("'", "''") + "' Order By Registro Desc") && connection.next()) {
					
					// Encuesta
					layout.addRow();
					layout.addCol();
					layout.add(getViewer("Encuesta", "Guía", encuesta.getValue("Titulo")));
					
					layout.addRow();
					
					layout.addCol("50%");
					// The name comes from the Prospectos record, not from the query row.
					layout.add(new Viewer("NombreCompletoViewer", "Nombre del Prospecto", prospectos.getNombreCompleto()));
					layout.addCol("50%");
					layout.add(new Viewer("Empresa", "Empresa", connection.getString("Empresa")));
					layout.addRow();
					layout.addCol("50%");
					layout.add(new Viewer("Distribuidor", "Distribuidor", connection.getString("Distribuidor")));
					layout.addCol("50%");
					layout.add(new Viewer("Ejecutivo", "Ejecutivo", connection.getString("Ejecutivo")));
					
					layout.addRow();
					// An address is shown only when it is non-empty and is not just "@". The
					// ConsolaBDCPool session flag picks the eMailLabel call that passes an extra
					// "1".
					if (prospectos.getValue("eMail").length() > 0 && !"@".equals(prospectos.getValue("eMail"))) {
						layout.addCol();
						if (this.getSessionVariable("ConsolaBDCPool").equals("1")) {
							layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
						} else {
							layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"), ""));
						}
					}
					if (prospectos.getValue("eMailOficina").length() > 0 && !"@".equals(prospectos.getValue("eMailOficina"))) {
						layout.addCol();
						if (this.getSessionVariable("ConsolaBDCPool").equals("1")) {
							layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(), connection.getString("IdProspecto"), "", "1"));
						} else {
							layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(), connection.getString("IdProspecto"), ""));
						}
					}
					layout.addRow();
					layout.addCol();
					// Numbers are added in a fixed order: two home numbers, two office numbers,
					// then the mobile number. Each is added only when non-empty, and office
					// entries also pass the extension stored on the survey-detail row.
					HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
					String phone1 = "";
					String phone2 = "";
					String office1 = "";
					String office2 = "";
					String cellPhone = "";
					phone1 = prospectos.getValue("Telefono1");
					phone2 = prospectos.getValue("Telefono2");
					office1 = prospectos.getValue("Oficina1");
					office2 = prospectos.getValue("Oficina2");
					cellPhone = prospectos.getValue("Celular");

					boolean dial = false;
					if (phone1.length() > 0 && addTelephone(encuestasProspectos, table, "Teléfono 1", phone1, dial, "T1")) {
						dial = false;
					}
					if (phone2.length() > 0 && addTelephone(encuestasProspectos, table, "Teléfono 2", phone2, dial, "T2")) {
						dial = false;
					}
					if (office1.length() > 0 && addTelephone(encuestasProspectos, table, "Oficina 1", office1, encuestasProspectos.getValue("Ext1"), dial, "O1")) {
						dial = false;
					}
					if (office2.length() > 0 && addTelephone(encuestasProspectos, table, "Oficina 2", office2, encuestasProspectos.getValue("Ext2"), dial, "O1")) {
						dial = false;
					}
					if (cellPhone.length() > 0 && addTelephone(encuestasProspectos, table, "Celular", cellPhone, dial, "C")) {
						dial = false;
					}
					layout.add(table);
					// MDM
					SummaryView summaryViewServicio = null;
					// MDM data is used only when system parameter
					// Habilitar/EncuestasProspectosListas equals "1". The helper receives the
					// survey-detail record and its id, returns the service summary, and exposes
					// VIN, plate, brand, car, product, id and extra phone layouts, which are
					// copied into fields here.
					boolean isEncuestasProspectosListas = getParametroDeSistema("Habilitar", "EncuestasProspectosListas").equals("1");
					if (isEncuestasProspectosListas) {
						EncuestasProspectosListas encuestasProspectosListas = new EncuestasProspectosListas(request, response);
						summaryViewServicio = encuestasProspectosListas.getDataExport(encuestasProspectos, getDatasource(getPoolNameSource()), getDealerDatabase(), encuestasProspectos.getValue("IdDetalleEncuesta") );
						isMDMVIN = encuestasProspectosListas.isVin();
						isMDMPlacas = encuestasProspectosListas.isPlacas();
						MDMVIN = encuestasProspectosListas.getMdmvin();
						MDMMARCA = encuestasProspectosListas.getMdmmarca();
						MDMAUTO = encuestasProspectosListas.getMdmauto();
						MDMPRODUCTO = encuestasProspectosListas.getMdmproducto();
						MDM_ID = encuestasProspectosListas.getMdmid();
						layoutTelefonoSecundario = encuestasProspectosListas.getLayoutTelefonoSecundario();
						layoutTelefonoExtra = encuestasProspectosListas.getLayoutTelefonoExtra();
					}
					
					layout.addRow();
					layout.addCol("20%");
					// Each vehicle field prefers the MDM value when a VIN was found and that value
					// is non-empty. Otherwise it falls back to the query row, so an empty MDMMARCA
					// keeps the row's Marca.
					layout.add(new Viewer("Marca", "Marca", (isMDMVIN && MDMMARCA.length() > 0 ? MDMMARCA : connection.getString("Marca"))));
					layout.addCol("30%");
					layout.add(new Viewer("Auto", "Auto", (isMDMVIN && MDMAUTO.length() > 0 ? MDMAUTO : connection.getString("Auto"))));
					layout.addCol("50%");
					layout.add(new Viewer("Producto", "Producto", (isMDMVIN && MDMPRODUCTO.length() > 0 ? MDMPRODUCTO : connection.getString("Producto"))));

					// MDM Servicios
					if (isEncuestasProspectosListas && isMDMVIN) {
						// This block runs only when MDM is enabled and has a VIN, so
						// summaryViewServicio, which is still null when MDM is disabled, is not
						// added in that case.
						layout.addRow();

						layout.addCol();
						layout.add(summaryViewServicio);
					}
					/*****************OBSERVACION ANTERIOR*******************/
					if (encuestasProspectos.getValue("ObservacionesCallCenter").length()>0) {
						// The earlier call-center observation on the survey-detail row is shown
						// only when it is non-empty.
						layout.addRow();
						layout.addCol();
						layout.add(new ViewerComment ("ObservacionCC", "Observacion anterior",encuestasProspectos.getValue("ObservacionesCallCenter")));
						
					}
					/******************OBSERVACION ACTUAL*************************/
					layout.addRow();
					layout.addCol();
					// The prospect's observation from the first query row is always shown.
					layout.add(new ViewerComment ("ObservacionProspecto", "Observacion del prospecto",connection.getString("Observaciones")));
					
					// Antecedentes, agrupados por encuesta
					String enAn = "";
					// The first row is already current, so the do-while handles it before calling
					// next(). A group header is added whenever Encuesta differs, ignoring case,
					// from the previous row's value. Rows are sorted by Registro, not by survey,
					// so a survey whose rows are not adjacent gets more than one header.
					do {
						String en = connection.getString("Encuesta");
						if (!en.equalsIgnoreCase(enAn)) {
							view.addGroup(en);
							enAn = en;
						}
						view.addRow();
						// Values are set in column order, so Registro fills the Ingreso column and
						// Intento fills the Intentos column.
						view.setValue(connection.getString("PrimerContacto"));
						view.setValue(connection.getString("Registro"));
						// Boolean flags are shown as "Si" or "No".
						view.setValue(connection.getBoolean("Queja") ? "Si" : "No");
						view.setValue(connection.getBoolean("Urgente") ? "Si" : "No");
						view.setValue(connection.getString("Intento"));
						view.setValue(connection.getString("Observaciones"));
					} while (connection.next());
				}
			} catch (Exception e) {
				this.registerError("getAntecedentes", e);
			}
			// This sits after the inner catch, so the connection is closed even when the query or
			// the layout code throws.
			connection.close();
		} catch (Exception e) {
			this.registerError("getAntecedentes", e);
		}
// The history table is added after the try blocks, so it appears even when the query failed or
// returned no rows.
layout.addRow();
layout.addCol();
layout.add(view);
		return layout;
	}
}
