/*
 * Renders the detail view for one prospect, named by the IdProspecto request parameter, as a
 * two-column layout: a fixed-width summary of the prospect's own data and event history, and a
 * history column of tables for follow-ups, contact, conversations, surveys, attempts, demos,
 * appraisals and sales. The constructor does all the work. When the system parameter
 * DetallesCoorporativo is "2" it first calls connectionData, which replaces the pool, database and
 * brand database that every query builder reads; otherwise the inherited ones are used. It then
 * runs the builders' SQL one after another on a single connection. Finally it adds navigation and,
 * for the configured BDC distributor, validation buttons whose target depends on flags read from
 * the first query.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All page content is built inside the constructor, so the private query builders below are called
 * only from there and read the three detail fields as they stand at that moment.
 */
public class DetalleProspectoPage extends FormPage {
	/**
	 * Field initializers run after the FormPage constructor has returned, so these three copy
	 * whatever poolName, brandDatabase and database hold at that point. connectionData may later
	 * overwrite them.
	 */
	private String poolNameDetail = poolName;
	private String brandDatabaseDetail = brandDatabase;
	private String databaseDetail = database;
	/**
	 * Prefix shared by the chat panel's CSS class names and its HTMLTable id, e.g.
	 * "conversacionesWSpanel" and "conversacionesWSchat p".
	 */
	String convWS = "conversacionesWS";
	
	// Escapes a value placed inside a quoted SQL literal
	private String escapeSql(String value) {
		// Doubles each backslash and each single quote, so O'Brien\x becomes O''Brien\\x inside a
		// quoted literal. A null input returns null, and Java string concatenation then writes the
		// four characters null between the quotes.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Resolves where the prospect's distributor keeps its data by joining the distributor,
	 * database, server and brand catalogs on the BDC pool. Only the first row is read. If no row
	 * comes back, the three detail fields keep their inherited values. Failures are logged through
	 * registerError and never rethrown, so the page still renders against the defaults.
	 */
	private void connectionData() {
		try {
			ConnectionManager connection = new ConnectionManager(getBDCPoolName());
			try {
				String s = "Select ";
				s += "  c.PoolDeConexion, b.Nombre As BaseDeDatos, d.Nombre As Marca ";
				s += "From ";
				s += "   sicopbdc.Distribuidores a Inner Join ";
				s += "   sicopbdc.BasesDeDatos b On a.IdDistribuidor = b.IdBaseDeDatos  Inner Join ";
				s += "   sicopbdc.Servidores c On b.IdServidor = c.IdServidor Inner Join ";
				s += "   sicopbdc.Marcas d On a.IdMarca = d.IdMarca ";
				s += "Where ";
				// The distributor id comes from getIdDistribuidorProspecto, which opens its own
				// connection on the inherited pool. It is therefore read from the default database
				// before any detail field has been changed.
				s += "  a.IdDistribuidor = '" + getIdDistribuidorProspecto() + "'; ";
				
				if (connection.executeQuery(s)) {
					if (connection.next()) {
						databaseDetail = connection.getString("BaseDeDatos");
						poolNameDetail = connection.getString("PoolDeConexion");
						brandDatabaseDetail = connection.getString("Marca");
					}
				}
			} catch(Exception e) {
				registerError("ConnectionManager", e);
			}
			
			// Placed after the inner try so the connection closes whether the query succeeded or
			// threw. The outer catch then covers failures in the constructor or in close itself.
			connection.close();
		} catch(Exception e) {
			registerError("ConnectionManager", e);
		}
	}
	
	/**
	 * Reads the prospect's owning distributor from the inherited poolName and database, not the
	 * detail fields, because it runs before connectionData has chosen them. It returns an empty
	 * string when no row matches.
	 */
	private String getIdDistribuidorProspecto() {
		String idDistribuidor = "";
		
		ConnectionManager connection = new ConnectionManager(poolName);
		if(connection.executeQuery("Select IdDistribuidor From " + database + ".AnalisisDiarioBDCProspectos Where IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "';")) {
			if(connection.next()) {
				idDistribuidor = connection.getString("IdDistribuidor");
			}
		}
		
		connection.close();
		
		return idDistribuidor;
	}
	
	/**
	 * Builds the single-row query that feeds the left summary. The scoring columns, the comma join
	 * to ScoringRangos and the range filter are each added under the same ctrl.isScoringVisible()
	 * check and must stay in step. With scoring on, a prospect whose Scoring falls inside no
	 * Minimo..Maximo range is filtered out, and the summary column stays empty. The three Tipo
	 * columns come from a getBDCTipoDeteccion function in the detail database, which combines each
	 * type with its validated flag.
	 */
	private String getSentence() {
		String s = "Select ";
		s += "  c.Nombre As Distribuidor, ";
		s += "  a.IdProspecto, Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno) As Prospecto, ";
		s += "  a.Telefono1, a.Telefono2, a.Oficina1, a.Oficina2, a.Celular, a.eMail, a.eMailOficina, a.Observaciones, ";
		s += "  Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) As Ejecutivo, ";
		if(ctrl.isScoringVisible()) 				s += "  a.Scoring, sr.Nombre as NombreScoring, sr.Color as ColorScoring, ";
		s += "  d.Nombre As Fuente, e.Nombre As TipoDePrimerContacto, a.IdStatus, f.Nombre As Status, a.Registro,  ";
		s += "  a.Intentado, a.IntentadoFecha, a.IntentadoMinutos, ";
		s += "  a.Cumplimiento, a.CumplimientoFecha, a.CumplimientoMinutos, ";
		s += "  a.Contactado, a.ContactadoFecha, a.ContactadoMinutos, ";
		s += "  a.Cita, a.CitaFecha, a.CitaMinutos, ";
		s += "  a.CitaRegistrada, a.CitaRegistradaFecha, a.CitaRegistradaMinutos, ";
		s += "  a.CitaShow, a.CitaShowFecha, a.CitaShowMinutos, " + databaseDetail + ".getBDCTipoDeteccion(a.CitaShowTipo, a.CitaShowValidada) As CitaShowTipo, ";
		s += "  a.Cierre, a.CierreFecha, a.CierreMinutos, " + databaseDetail + ".getBDCTipoDeteccion(a.CierreTipo, a.CierreValidado) As CierreTipo, ";
		s += "  a.Venta, a.VentaFecha, a.VentaMinutos, " + databaseDetail + ".getBDCTipoDeteccion(a.VentaTipo, a.VentaValidada) As VentaTipo, ";
		s += "  a.Rechazado, a.RechazadoFecha, a.RechazadoMinutos, a.VentaValidada, a.CitaShowValidada, a.QuejaValidada, a.CierreValidado ";
		s += "From  ";
		s += "  " + databaseDetail + ".AnalisisDiarioBDCProspectos a ";
		s += "    Left Join sicopdb.Distribuidores c on a.IdDistribuidor = c.IdDistribuidor ";
		s += "    Left Join " + brandDatabaseDetail + ".Fuentes d on a.IdFuente = d.IdFuente ";
		s += "    Left Join " + brandDatabaseDetail + ".TiposDePrimerContacto e on a.IdTipoPrimerContacto = e.IdTipoPrimerContacto ";
		s += "    Left Join " + brandDatabaseDetail + ".Status f on a.IdStatus = f.IdStatus ";
		s += "    Left Join " + databaseDetail + ".Ejecutivos b on a.IdPropietario = b.IdEjecutivo ";
		// This is a comma (cross) join appended after the left joins. The range condition added
		// below supplies its link, and it ends in And so that the IdProspecto filter completes the
		// clause.
		if(ctrl.isScoringVisible()) 				s += ", " + brandDatabaseDetail + ".ScoringRangos sr ";
		s += "Where  ";
		if(ctrl.isScoringVisible())					s += " a.Scoring >= sr.Minimo And a.Scoring <= sr.Maximo And ";
		s += "  a.IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "'";
		
		return s;
	}
	
	/**
	 * Follow-up activities for the prospect, newest scheduled first. Any nonzero Exitosa is shown
	 * as Si, and zero as No. The left joins keep an activity even when its type, detail or
	 * executive row is missing.
	 */
	private String getSeguimientoSentence() {
		String s = "Select ";
		s += "  b.Nombre As Actividad, c.Nombre As ActividadDetalle, a.Programada, a.Cumplida, Case When a.Exitosa <> 0 Then 'Si' Else 'No' End As Exitosa, ";
		s += "  Concat(d.Nombre, ' ', d.Paterno, ' ', d.Materno) As Ejecutivo, a.Observaciones, a.ObservacionesCumplimiento ";
		s += "From ";
		s += "  " + databaseDetail + ".Seguimientos a LEFT JOIN " + brandDatabaseDetail + ".TipoActividad b ON a.IdTipoActividad = b.IdTipoActividad LEFT JOIN " + databaseDetail + ".ListaDeTipoActividadDetalle c ON a.IdTipoActividadDetalle = c.IdTipoActividadDetalle LEFT JOIN " + databaseDetail + ".Ejecutivos d ON a.IdPropietario = d.IdEjecutivo ";
		s += "Where ";
		s += "  a.IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
		s += "Order By ";
		s += "  a.Programada Desc;";
		
		return s;
	}
	
	/**
	 * Demos come through inventory, product and car tables joined in the WHERE clause, so a demo
	 * whose NoMotor has no matching inventory VIN, product or car is omitted. Products are read
	 * from the brand database only when both the HabilitarMultimarca and HabilitarSeminuevos
	 * session flags are false; otherwise the corporate seminuevos catalog is used. The Autos
	 * schema name is sicopdb plus the getSeminuevos() suffix. Status 1 is labelled Realizada, and
	 * any other value Programada.
	 */
	private String getDemostracionesSentence() {
		String s = "Select ";
		s += "  Case a.Status When 1 Then 'Realizada' Else 'Programada' End As Etiqueta, a.Fecha, d.Nombre As Auto, a.Observaciones ";
		s += "From ";
		s += "  " + databaseDetail + ".Demostraciones a, " + databaseDetail + ".InventariosAutosDemo b, " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos c, sicopdb" + getSeminuevos() + ".Autos d ";
		s += "Where ";
		s += "  a.NoMotor = b.VIN And ";
		s += "  b.IdProducto = c.IdProducto And ";
		s += "  c.IdAuto = d.IdAuto And ";
		s += "  a.IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
		s += "Order By  ";
		s += "  a.Fecha Desc";
		
		return s;
	}
	
	/**
	 * Survey rows whose attempt number has not passed their allowed attempts, with codes turned
	 * into labels: IC, II and ID for quality, and CL and CN for status, with a fallback label for
	 * anything else. A start date in year 1900 is treated as absent and replaced by Registro.
	 * ORDER BY uses the qualified a.Inicio column, so sorting follows the stored value, not the
	 * fallback alias.
	 */
	private String getEncuestasSentence() {
		String s = "Select ";
		s += "  a.IdEncuesta, a.IdDetalleEncuesta, CASE WHEN YEAR(a.Inicio) = 1900 THEN a.Registro ELSE a.Inicio END AS Inicio, b.Titulo As Encuesta, a.Intento,  ";
		s += "  Case Calidad ";
		s += "    When 'IC' Then 'Correcto' ";
		s += "    When 'II' Then 'Incorrecto' ";
		s += "    When 'ID' Then 'Duplicado' ";
		s += "    Else 'Sin Calificar' ";
		s += "  End As Calidad,  ";
		s += "  Case Status ";
		s += "    When 'CL' Then 'Calificado' ";
		s += "    When 'CN' Then 'Contactado' ";
		s += "    Else 'Pendiente' ";
		s += "  End As Status,  ";
		s += "  a.Observaciones ";
		s += "From  ";
		s += "  " + databaseDetail + ".EncuestasProspectos a, ";
		s += "  " + brandDatabaseDetail + ".Encuestas b ";
		s += "Where ";
		s += "  a.Intento <= a.Intentos And ";
		s += "  a.IdEncuesta = b.IdEncuesta And ";
		s += "  a.IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
		s += "Order By ";
		s += "  a.Inicio Desc";
		
		return s;
	}
	
	/**
	 * Appraisals are reached through AnalisisDiarioBDCProspectos, so they appear only when the
	 * prospect has a row there, and only for cars found in the sicopdb-plus-suffix Autos table.
	 * Newest come first.
	 */
	private String getValuacionesSentence() {
		String s = "Select ";
		s += "	b.Fecha, c.Nombre AS Auto, b.Observaciones ";
		s += "From ";
		s += "  " + databaseDetail + ".AnalisisDiarioBDCProspectos a, " + databaseDetail + ".Valuaciones b, sicopdb" + getSeminuevos() + ".Autos c ";
		s += "Where";
		s += "  a.IdProspecto = b.IdProspecto And ";
		s += "  b.IdAuto = c.IdAuto And ";
		s += "  a.IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
		s += "Order By";
		s += "  b.Fecha Desc";
		
		return s;
	}
	
	/**
	 * Sales for the prospect, newest delivery first. Any of the three dates whose year is 1900 is
	 * returned as an empty string, so the page prints it as text without a date label. A sale
	 * needs a matching executive and car to be listed.
	 */
	private String getVentasSentence() {
		String s = "Select ";
		s += "    Case Year(a.Entrega) when 1900 Then '' Else a.Entrega End as Entrega, Case Year(a.Facturada) when 1900 Then '' Else a.Facturada End as Facturada, Case Year(a.FechaEntregaFisica) when 1900 Then '' Else a.FechaEntregaFisica End as EntregaFisica, a.VIN, c.Nombre As Auto, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) As Ejecutivo, a.Observaciones  ";
		s += "From  ";
		s += "  " + databaseDetail + ".Ventas a, " + databaseDetail + ".Ejecutivos b, sicopdb" + getSeminuevos() + ".Autos c ";
		s += "Where ";
		s += "  a.IdEjecutivo = b.IdEjecutivo And ";
		s += "  a.IdAuto = c.IdAuto And ";
		s += "  a.IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "'  ";
		s += "Order By ";
		s += "  a.Entrega Desc";
		
		return s;
	}
	
	/**
	 * Order matters: connectionData must finish before any query builder runs, because they all
	 * embed the detail database names. The validation flags and idProspecto are filled by the
	 * first query and read later by the survey links and the bottom buttons.
	 */
	public DetalleProspectoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addLink(getStyle("tableview.css"));
		addLink(getStyle("ADBDC.css"));
		
		initApplicationFrame(changelanguage("Detalle Por Prospecto"), false, false);
		// Corporate lookup only for the exact value "2". Any other value, including a missing
		// parameter, keeps the inherited pool and databases.
		if("2".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) connectionData();
		
		Layout layout = new Layout();
		layout.addRow();
		
		boolean validarVenta = false;
		boolean validarShow = false;
		boolean validarQueja = false;
		boolean validarCierre = false;
		String idProspecto = "";
		
		try {
			// One connection serves every section in turn, and each result set is read completely
			// before the next executeQuery. The survey loop's getBotonSacarDelPool opens a
			// separate connection, so it does not disturb the cursor in use here.
			ConnectionManager connection = getConnectionManager(poolNameDetail);
			try {
				// Fixed 320px left column. It is added even when the main query returns no row, in
				// which case it stays empty.
				layout.addCol("320px");
				if(connection.executeQuery(getSentence())) {
					if(connection.next()) {
						// Only the first validation parameter present in the else-if chain is
						// considered, and its flag becomes true only when the stored validated
						// column is "0". ValidarShow also needs CitaShow to be "1". For example,
						// with ValidarShow and ValidarQueja both present and CitaShow "0", the
						// chain falls through and QuejaValidada is checked instead.
						if(isValidParameter("ValidarVenta")) {
							validarVenta = ("0".equals(connection.getString("VentaValidada")));

						}
						else if(isValidParameter("ValidarShow") && "1".equals(connection.getString("CitaShow"))) {
							validarShow = ("0".equals(connection.getString("CitaShowValidada")));
						}
						else if(isValidParameter("ValidarQueja")) {
							validarQueja = ("0".equals(connection.getString("QuejaValidada")));

						}else if(isValidParameter("ValidarCierre")) {
							validarCierre = ("0".equals(connection.getString("CierreValidado")));
						}
						// Kept for the survey links and validation buttons further down. It stays
						// empty when the main query finds no row.
						idProspecto = connection.getString("IdProspecto");
						SummaryView summary = new SummaryView("ProspectoDetail", connection.getString("Prospecto"));
							summary.addGroup(changelanguage("Datos del Prospecto"));
								summary.addPropertyValue(changelanguage("IdProspecto"), connection.getString("IdProspecto"));
								summary.addPropertyValue(changelanguage("Telefono 1"), connection.getString("Telefono1"));
								summary.addPropertyValue(changelanguage("Telefono 2"), connection.getString("Telefono2"));
								summary.addPropertyValue(changelanguage("Oficina 1"), connection.getString("Oficina1"));
								summary.addPropertyValue(changelanguage("Oficina 2"), connection.getString("Oficina2"));
								summary.addPropertyValue(changelanguage("Celular"), connection.getString("Celular"));
								summary.addPropertyValue(changelanguage("eMail"), connection.getString("eMail"));
								summary.addPropertyValue(changelanguage("eMail Oficina"), connection.getString("eMailOficina"));
								summary.addPropertyValue(changelanguage("Distribuidor"), connection.getString("Distribuidor"));
								summary.addPropertyValue(changelanguage("Ejecutivo"), connection.getString("Ejecutivo"));
								summary.addPropertyValue(changelanguage("Fuente"), connection.getString("Fuente"));
								summary.addPropertyValue(changelanguage("Tipo de Primer Contacto"), connection.getString("TipoDePrimerContacto"));
								summary.addPropertyValue(changelanguage("Status"), connection.getString("Status"));
								
							if(ctrl.isScoringVisible()) {
								HTMLDiv scoring = new HTMLDiv();
								// When ColorScoring holds a #RRGGBB value, appending 8f produces
								// the CSS #RRGGBBAA form: #33aa55 becomes #33aa558f, about 56%
								// opacity, since 0x8f is 143 of 255.
								scoring.addStyle("background", connection.getString("ColorScoring") + "8f");
								scoring.setContent(connection.getString("NombreScoring") + "  (" + getDecimalFormat(connection.getDouble("Scoring")) + ")");
								
								summary.addPropertyValue(ctrl.getScoring(), scoring.getContent());
							}	              
							
							summary.addComment(changelanguage("Observaciones"), connection.getString("Observaciones"));
							
							summary.addGroup(changelanguage("Historial de eventos"));
														
							// Each history pair below is shown only when its ctrl flag allows.
							// Cumplimiento, Cita, CitaRegistrada, Show, Cierre and Ventas use one
							// flag for both the date and the elapsed minutes. Intentado and
							// Contactado have separate flags for the minutes.
							summary.addPropertyValue(changelanguage("Registro"), connection.getDateTimeLabel("Registro"));
							
							if(ctrl.isDetIntentadoVisible()) 		summary.addPropertyValue(ctrl.getDetIntentadoToolTip(),connection.getDateTimeLabel("IntentadoFecha"));

							if(ctrl.isDetMinsIntenVisible()) 		summary.addPropertyValue(ctrl.getDetMinsIntenToolTip(), getMinutesToElapsedTime(connection.getDouble("IntentadoMinutos")));
							
							if(ctrl.isDetCumplimientoVisible())		summary.addPropertyValue(ctrl.getDetCumplimiento(), connection.getDateTimeLabel("CumplimientoFecha"));
							
							if(ctrl.isDetCumplimientoVisible())		summary.addPropertyValue(ctrl.getDetCumplimientoToolTip(), getMinutesToElapsedTime(connection.getDouble("CumplimientoMinutos")));
							
							if(ctrl.isDetContactadoVisible()) 		summary.addPropertyValue(ctrl.getDetContactadoToolTip(), connection.getDateTimeLabel("ContactadoFecha"));
							
							if(ctrl.isDetMinsContacVisible()) 		summary.addPropertyValue(ctrl.getDetMinsContacToolTip(), getMinutesToElapsedTime(connection.getDouble("ContactadoMinutos")));
							
							if(ctrl.isDetCitaVisible()) 			summary.addPropertyValue(ctrl.getDetCita(), connection.getDateTimeLabel("CitaFecha"));
							
							if(ctrl.isDetCitaVisible()) 			summary.addPropertyValue(ctrl.getDetCitaToolTip(), getMinutesToElapsedTime(connection.getDouble("CitaMinutos")));
							
							if(ctrl.isDetCitaRegistradaVisible()) 	summary.addPropertyValue(ctrl.getDetCitaRegistrada(), connection.getDateTimeLabel("CitaRegistradaFecha"));
							
							if(ctrl.isDetCitaRegistradaVisible()) 	summary.addPropertyValue(ctrl.getDetCitaRegistradaToolTip(), getMinutesToElapsedTime(connection.getDouble("CitaRegistradaMinutos")));
							
							if(ctrl.isDetShowVisible()) 			summary.addPropertyValue(ctrl.getDetShow(), connection.getDateTimeLabel("CitaShowFecha"));
							
							if(ctrl.isDetShowVisible()) 			summary.addPropertyValue(ctrl.getDetShowToolTip(), getMinutesToElapsedTime(connection.getDouble("CitaShowMinutos")));
							
							if(ctrl.isDetShowVisible()) 			summary.addPropertyValue(ctrl.getDetShowDetalle(), connection.getString("CitaShowTipo"));
							
							if(ctrl.isDetCierreVisible()) 			summary.addPropertyValue(ctrl.getDetCierre(), connection.getDateTimeLabel("CierreFecha"));
							
							if(ctrl.isDetCierreVisible()) 			summary.addPropertyValue(ctrl.getDetCierreToolTip(), getMinutesToElapsedTime(connection.getDouble("CierreMinutos")));
							
							if(ctrl.isDetCierreVisible()) 			summary.addPropertyValue(ctrl.getDetCierreDetalle(), connection.getString("CierreTipo"));
							
							if(ctrl.isDetVentasVisible()) 			summary.addPropertyValue(ctrl.getDetVentas(), connection.getDateTimeLabel("VentaFecha"));
							
							if(ctrl.isDetVentasVisible()) 			summary.addPropertyValue(ctrl.getDetVentasToolTip(), getMinutesToElapsedTime(connection.getDouble("VentaMinutos")));
							
							if(ctrl.isDetVentasVisible()) 			summary.addPropertyValue(ctrl.getDetVentasDetalle(), connection.getString("VentaTipo"));
							
							layout.add(summary);
					}
				}
				
				// The history column is built whether or not the main query found the prospect.
				// Each section is added only when its executeQuery returns true, and an empty
				// result still shows the group with a header-only table.
				layout.addCol();
				SummaryView summary = new SummaryView("ProspectoDetail", changelanguage("Historial"));
					if(connection.executeQuery(getSeguimientoSentence())) {
						summary.addGroup(changelanguage("Detalle de Seguimientos"));
						TableView table = new TableView("DetalleDeSeguimientos");
							table.addColumn("Actividad", changelanguage("Actividad"), 10);
							table.addColumn("ActividadDetalle", changelanguage("Actividad Detalle"), 15);
							table.addColumn("Programada", changelanguage("Programada"), 8, CommonConstants.AlignType.Center);					
							table.addColumn("Cumplida", changelanguage("Cumplida"), 8, CommonConstants.AlignType.Center);
							table.addColumn("Exitosa", changelanguage("Exitosa"), 4, CommonConstants.AlignType.Center);
							table.addColumn("Ejecutivo", changelanguage("Ejecutivo"), 10);
							table.addColumn("Observaciones", changelanguage("Observaciones"), 22.5);
							table.addColumn("ObservacionesCumplimiento", changelanguage("Obser.Cumpli."), 22.5);
								
							while(connection.next()) {
								table.addRow();
									table.setValue(connection.getString("Actividad"));
									table.setValue(connection.getString("ActividadDetalle"));
									table.setValue(connection.getDateTimeLabel("Programada"));					
									table.setValue(connection.getDateTimeLabel("Cumplida"));
									table.setValue(connection.getString("Exitosa"));
									table.setValue(connection.getString("Ejecutivo"));
									table.setValue(connection.getString("Observaciones"));
									table.setValue(connection.getString("ObservacionesCumplimiento"));
									
							}
							
							summary.add(table);
					}
					
					/*CONTACTO INICIO*/
					summary.addGroup(changelanguage("Detalle de Contacto"));
					// Contact details load on demand. The table holds one placeholder row whose
					// second cell submits to canalcontacto.html with IdProspecto and
					// IdDistribuidorOrigen, and the table is wrapped in a div with the id
					// divDetalleContacto.
					TableView table = new TableView("DetalleDeContacto");
					table.addColumn("Fecha", changelanguage("Fecha"), 10, CommonConstants.AlignType.Center);					
					table.addColumn("Canal", changelanguage("Canal"), 20);
					table.addColumn("Detalle", changelanguage("Detalle"), 70);
					
					table.addRow();
					table.setValue("");
					HTMLTd cellDetalleContacto = table.setValue(changelanguage("Cargar Detalles de Contacto"));
					
					cellDetalleContacto.addLink();
					cellDetalleContacto.submit("onclick", getURL("analisis/diario/bdc/canalcontacto.html"))
		            .addParameter("IdProspecto", getParameter("IdProspecto"))
		            .addParameter("IdDistribuidorOrigen", getParameter("IdDistribuidorOrigen"));
					
					HTMLDiv divDetalleContacto = new HTMLDiv("divDetalleContacto");
					divDetalleContacto.add(table);
					summary.add(divDetalleContacto);		
					/*CONTACTO FINAL*/	
					
					/*WS INICIO*/
					
					if("1".equals(getParametroDeSistema("Habilitar", "CaldedexWhatsapp"))) {
						// Added only when the system parameter CaldedexWhatsapp under Habilitar is
						// "1". getConversacionesWS opens its own connection on poolNameDetail, so
						// the shared connection is not touched.
						summary.addGroup("Conversación WhatsApp");
						summary.add(getConversacionesWS());
					}
					/*WS FINAL*/
					if(connection.executeQuery(getEncuestasSentence())) {
						summary.addGroup(changelanguage("Detalle de Encuestas"));
						// The same table variable is reassigned for each section. Every table has
						// already been added to summary before it is replaced, so earlier tables
						// are unaffected.
						table = new TableView("DetalleDeEncuestas");
							table.addColumn("Fecha", changelanguage("Fecha"), 10, CommonConstants.AlignType.Center);					
							table.addColumn("Encuesta", changelanguage("Encuesta"), 15);
							table.addColumn("Intento", changelanguage("Intento"), 5, CommonConstants.AlignType.Center);
							table.addColumn("Status", changelanguage("Status"), 10, CommonConstants.AlignType.Center);
							table.addColumn("Calidad", changelanguage("Calidad"), 10, CommonConstants.AlignType.Center);
							table.addColumn("Observaciones", changelanguage("Observaciones"), 40);
							// An unlabelled seventh column. Each row fills it with either the
							// priority link or an empty string, so every row has the same cell
							// count as the header.
							table.addColumn("SacarDelPool", "", 10);
								
							while(connection.next()) {
								table.addRow();
								table.setValue(connection.getDateTimeLabel("Inicio"));					
								table.setValue(connection.getString("Encuesta"));
								table.setValue(connection.getString("Intento"));
								table.setValue(connection.getString("Status"));
								table.setValue(connection.getString("Calidad"));
								table.setValue(connection.getString("Observaciones"));
								// True only for the configured BDC distributor and only while this
								// survey is still open in a consumption pool. The link posts the
								// prospect and both survey ids to sacardelpoolalerta.html.
								if(getBotonSacarDelPool(idProspecto, connection.getString("IdEncuesta"))) {
									HTMLTd cell = table.setValue("Prioridad en Pool");
									cell.addLink();
									cell.submit("onclick", getURL("analisis/diario/bdc/sacardelpoolalerta.html"));
									cell.addParameter("idProspecto", idProspecto);
									cell.addParameter("IdEncuesta", connection.getString("IdEncuesta"));
									cell.addParameter("IdDetalleEncuesta", connection.getString("IdDetalleEncuesta"));
								}
								else {
									table.setValue("");
								}
							}
							
							summary.add(table);
					}
					
					// Attempt observations per survey. The query groups by survey and attempt
					// number, so each pair appears once.
					if(connection.executeQuery(getObservacionesIntentos())) {
						summary.addGroup(changelanguage("Detalle de Intentos"));
						table = new TableView("DetalleDe");
							table.addColumn("Fecha", changelanguage("Fecha"), 10, CommonConstants.AlignType.Center);					
							table.addColumn("Encuesta", changelanguage("Encuesta"), 15);
							table.addColumn("Intento", changelanguage("Intento"), 5, CommonConstants.AlignType.Center);
							table.addColumn("Observaciones", changelanguage("Observaciones"), 40);
								
							while(connection.next()) {
								table.addRow();
								table.setValue(connection.getDateTimeLabel("Inicio"));					
								table.setValue(connection.getString("Encuesta"));
								table.setValue(connection.getString("Intento"));
								table.setValue(connection.getString("Observaciones"));
							}
							
							summary.add(table);
					}
					
					if(connection.executeQuery(getDemostracionesSentence())) {
						summary.addGroup(changelanguage("Detalle de Demostraciones"));
						table = new TableView("DetalleDeDemostaciones");
							table.addColumn("Fecha", changelanguage("Fecha"), 10, CommonConstants.AlignType.Center);				
							table.addColumn("Satus", changelanguage("Status"), 20);
							table.addColumn("Auto", changelanguage("Auto"), 20);
							table.addColumn("Observaciones", changelanguage("Observaciones"), 50);
								
							while(connection.next()) {
								table.addRow();
								table.setValue(connection.getDateTimeLabel("Fecha"));					
								table.setValue(connection.getString("Etiqueta"));
								table.setValue(connection.getString("Auto"));
								table.setValue(connection.getString("Observaciones"));
							}
							
							summary.add(table);
					}
					
					if(connection.executeQuery(getValuacionesSentence())) {
						summary.addGroup(changelanguage("Detalle de Valuaciones"));
						table = new TableView("DetalleDeValuaciones");
							table.addColumn("Fecha", changelanguage("Fecha"), 10);				
							table.addColumn("Auto", changelanguage("Auto"), 40);
							table.addColumn("Observaciones", changelanguage("Observaciones"), 50);
							
							while(connection.next()) {
								table.addRow();
								table.setValue(connection.getDateTimeLabel("Fecha"));					
								table.setValue(connection.getString("Auto"));
								table.setValue(connection.getString("Observaciones"));
							}
							
							summary.add(table);
					}
										
					if(connection.executeQuery(getVentasSentence())) {
						summary.addGroup(changelanguage("Detalle de Ventas"));
						table = new TableView("DetalleDeVentas");
							table.addColumn("Entrega", changelanguage("Entrega"), 10);
							table.addColumn("Facturada", changelanguage("Facturada"), 10);
							// This check must match the one inside the row loop below. If only one
							// of them changed, each row would have one cell more or fewer than the
							// header, and later columns would shift.
							if("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica"))){
								table.addColumn("EntregaFisica", changelanguage("Entrega Fisica"), 10);
							}
														
							table.addColumn("VIN", changelanguage("VIN"), 15);
							table.addColumn("Auto", changelanguage("Auto"), 20);
							table.addColumn("Ejecutivo", changelanguage("Ejecutivo"), 20);
							table.addColumn("Observaciones", changelanguage("Observaciones"), 35);
							
							while(connection.next()) {
								table.addRow();
								table.setValue(connection.getString("Entrega"));
								table.setValue(connection.getString("Facturada"));
								if("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica"))){
									table.setValue(connection.getString("EntregaFisica")); 
								}
								
								table.setValue(connection.getString("VIN"));					
								table.setValue(connection.getString("Auto"));
								table.setValue(connection.getString("Ejecutivo"));
								table.setValue(connection.getString("Observaciones"));
							}
							
							summary.add(table);
					}
					
				layout.add(summary);				
			} catch (Exception e) {
				registerError("DetalleProspectoPage.ConnectionManager", e);
			}
			
			// Added after the inner catch, so any sections built before a failure are still shown.
			this.frame.add(layout);
			
			connection.close();
		} catch(Exception e) {
			registerError("DetalleProspectoPage", e);
		}
		
		// The back button's target and parameters depend on how the page was opened. A
		// URLconsumoPools request goes back to that URL; a prospect search goes back to the search
		// with its three criteria; anything else goes back to the detail list.
		HTMLElement button = this.frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior");
		if(isValidParameter("TotalGeneral"))
			button.addParameter("TotalGeneral", getParameter("TotalGeneral"));
		// In the pool-consumption branch the back button and a close button are all that is added,
		// so validation buttons never appear here.
		if(isValidParameter("URLconsumoPools")) {
			this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana")
				.addEvent("onclick", "top.dialog.hide();");
			button.navigateTo("onclick", getURL(getParameter("URLconsumoPools")));
			addParametersPools(button);
		}else {
			if(isValidParameter("backBusquedaProspecto")) {
				button.navigateTo("onclick", getURL("analisis/diario/bdc/buscar/prospecto.html"));
				button.addParameter("NombreSearch", getParameter("NombreSearch"));
				button.addParameter("TelefonoSearch", getParameter("TelefonoSearch"));
				button.addParameter("EmailSearch", getParameter("EmailSearch"));
				button.addParameter("backBusquedaProspecto", "1");
			}else {
				button.navigateTo("onclick", getURL("analisis/diario/bdc/detalles.html"));
			}
			addParameters(button);
			// Validation buttons appear only when the session distributor equals the configured
			// IdDistribuidorBDC, compared case-insensitively, and one validation flag was raised
			// by the main query. Otherwise a close button is shown instead.
			if(getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC").equalsIgnoreCase(getSessionValue("IdDistribuidor")) && (validarVenta || validarShow || validarQueja || validarCierre)) {
				// Because the earlier else-if chain sets at most one flag, this picks that flag's
				// name. For example, validarQueja alone yields "queja". With no flag set this
				// branch is not reached, so the final "cierre" fallback only applies when
				// validarCierre is true.
				String tipoValidacion = validarVenta?"venta":validarShow?"show":validarQueja?"queja":"cierre";
				
				// The three buttons differ only in the validacion code sent to
				// tipoValidacion.html: 1 for Correcta, 3 for En Duda and 2 for Incorrecta.
				button = this.frame.addButton(getSystemImage("actions/accept.png"), "Correcta", "Validada como Correcta");
				button.submit("onclick", getURL("analisis/diario/bdc/tipoValidacion.html"));
					button.addParameter("idProspecto", idProspecto);
					button.addParameter("validacion", 1);
					button.addParameter("tipoValidacion", tipoValidacion);
					addParameters(button);
				
				button = this.frame.addButton(getSystemImage("actions/attention.png"), "En Duda", "Validada en Duda");
				button.submit("onclick", getURL("analisis/diario/bdc/tipoValidacion.html"));
					button.addParameter("idProspecto", idProspecto);
					button.addParameter("validacion", 3);
					button.addParameter("tipoValidacion", tipoValidacion);
					addParameters(button);
					
				button = this.frame.addButton(getSystemImage("actions/error.png"), "Incorrecta", "Validada como Incorrecta");
				button.submit("onclick", getURL("analisis/diario/bdc/tipoValidacion.html"));
					button.addParameter("idProspecto", idProspecto);
					button.addParameter("validacion", 2);
					button.addParameter("tipoValidacion", tipoValidacion);
					addParameters(button);
			}
			else {
				this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana")
					.addEvent("onclick", "top.dialog.hide();");
			}
			
		}
		
		// The frame is attached last, after every section and button has been added to it.
		super.add(this.frame);
	}
	
	/**
	 * Runs its query only for the configured BDC distributor and returns false for any other
	 * session. It returns true when the prospect has a row in this survey, the survey is also
	 * listed as a pool in ConsumoPools, its status is not CL and its quality has not been graded
	 * as IC, II or ID. It uses its own connection so the caller's open cursor is left alone.
	 */
	private boolean getBotonSacarDelPool(String idProspecto, String idEncuesta) {
		boolean respuesta = false;
		if(getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC").equalsIgnoreCase(getSessionValue("IdDistribuidor"))) {
			String s = "";
			s += "SELECT ";
			s += "  a.IdProspecto ";
			s += "FROM ";
			s += databaseDetail+".encuestasprospectos a, ";
			s += brandDatabaseDetail+".ConsumoPools b ";
			s += "WHERE ";
			s += "  a.IdEncuesta = b.IdPool ";
			s += "  AND a.Status NOT IN ('CL') ";
			s += "  AND a.Calidad NOT IN ('IC' , 'II', 'ID') ";
			s += "  AND a.IdProspecto = '"+escapeSql(idProspecto)+"' ";
			s += "  AND b.IdPool = '"+escapeSql(idEncuesta)+"';";
					
			ConnectionManager connection = new ConnectionManager(poolNameDetail);
			if(connection.executeQuery(s)) {
				if(connection.next()) {
					respuesta = true;
				}
			}
			
			connection.close();
		}
		return respuesta;
	}
	
	/**
	 * Attempts are joined to their survey through IdDetalleEncuesta. The GROUP BY gives one row
	 * per survey and attempt number, sorted by start date with the newest first.
	 */
	private String getObservacionesIntentos() {
		String s = "";
		s += "SELECT ";
		s += "    b.Inicio, c.Titulo AS Encuesta, b.Intento, b.Observaciones ";
		s += "FROM ";
		s += "    "+databaseDetail+".EncuestasProspectos a, "+databaseDetail+".EncuestasIntentos b, "+brandDatabaseDetail+".Encuestas c ";
		s += "WHERE ";
		s += "	a.IdDetalleEncuesta = b.IdDetalleEncuesta And  ";
		s += "    a.IdEncuesta = c.IdEncuesta And ";
		s += "    a.IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
		s += "GROUP BY a.IdEncuesta, b.Intento ";
		s += "ORDER BY Inicio DESC; ";

		return s;
	}
	
	/**
	 * Messages come out oldest first. Date and time are formatted in SQL as dd-mm-yyyy and HH:mm,
	 * so getConversacionesWS can detect a day change by comparing strings. Tipo tells getMessage
	 * who sent each message.
	 */
	private String getMensajesSentence() {
		String s = "Select ";
		s += "  a.Body As Mensaje, a.Registro, a.SMSStatus, a.isAttach, a.MediaType, a.MediaURL,";
		s += "  Concat(b.Nombre, ' ', b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno) As Prospecto, ";
		s += "  a.TelefonoProspecto, a.Tipo, Date_Format(a.Registro, '%d-%m-%Y') As Fecha, Date_Format(a.Registro, '%H:%i') As Hora, ";
		s += "  Concat(c.Nombre, ' ', c.Paterno, ' ', c.Materno) As Ejecutivo ";
		s += "From ";
		s += "  " + databaseDetail + ".ConversacionesWhatsApp a";
		s += "  Left Join " + databaseDetail + ".Prospectos b On a.IdProspecto = b.IdProspecto";
	    s += "  Left Join " + databaseDetail + ".Ejecutivos c On b.IdPropietario = c.IdEjecutivo ";
		s += "Where ";
		s += "a.IdProspecto = '"  + escapeSql(getParameter("IdProspecto")) + "' ";
		s += "Order By";
		s += "  a.Registro";
		
		return s;
	}
	
	/**
	 * Builds a panel div holding an empty title div and a content div that wraps the chat table.
	 * The first next() detects an empty result; the loop then renders the current row and
	 * advances, stopping when next() fails. pd starts empty, so the first message always gets a
	 * date row. Messages from day A, day A and then day B render as a separator, two messages, a
	 * separator and one message. The table starts with an empty row from the initial addRow.
	 */
	private HTMLDiv getConversacionesWS() {
		HTMLDiv div = new HTMLDiv(null, convWS+"panel", null);
		
		div.add(new HTMLDiv(null, convWS+"title"));
		HTMLDiv content = new HTMLDiv(null, convWS+"content");
		HTMLTable table = new HTMLTable(convWS);
		table.addRow();
		String d, pd = "";
		
		ConnectionManager connection = new ConnectionManager(poolNameDetail);
		if(connection.executeQuery(getMensajesSentence())) {
			if(connection.next()) {
				while(true) {
					d = connection.getString("Fecha");
					
					// Date separator row when the day changes
					if(!d.equalsIgnoreCase(pd)) {
						pd = d;
						table.addRow();
						table.addCol(null, convWS+"chat", null).add(new HTMLDiv(null, convWS+"chatdate", null, null, null, d));
					}
					
					table.addRow();
					table.addCol(null, convWS+"chat", null).add(getMessage(connection));
					
					if(!connection.next()) break;
				}
			}
		}
		
		connection.close();
		
		content.add(table);
		div.add(content);
		return div;
	}
	
	/**
	 * Tipo 1 gives a prospect bubble with the class suffix p and the prospect's name; any other
	 * value gives an executive bubble with the suffix e. The body is URL-decoded as UTF-8, so
	 * "Hola%20mundo+ok" shows as "Hola mundo ok". UTF-8 is a charset every Java platform must
	 * support, so the catch does not run in practice; if it did, the method would return null.
	 */
	private HTMLDiv getMessage(ConnectionManager connection) {
		HTMLDiv div = null;
		
		try {
			String name;
			if(connection.getInt("Tipo") == 1) {
				div = new HTMLDiv(null, convWS+"chat p");
				name = connection.getString("Prospecto");
			}else {
				div = new HTMLDiv(null, convWS+"chat e");
				name = connection.getString("Ejecutivo");
			}
			
			div.add(new HTMLDiv(null, "name", null, null, null, name));
			div.add(new HTMLDiv(null, "message", null, null, null, URLDecoder.decode(connection.getString("Mensaje"), StandardCharsets.UTF_8.toString())));
			div.add(new HTMLDiv(null, "time", null, null, null, connection.getString("Hora")));
		}catch(UnsupportedEncodingException e) {
			System.out.println("getMessage" + e);
		}
		return div;
	}
}
