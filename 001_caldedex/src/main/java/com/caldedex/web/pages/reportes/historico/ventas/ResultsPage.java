/*
 * Builds the sales-history report from request filters and sends it back through the response
 * script rather than a rendered page. An outer query lists executives, narrowed to one when
 * IdEjecutivo is given. For each executive a summary query yields one row per sale, and each row
 * becomes a detail table placed in a TableView grouped under that executive's name. An export
 * button heads the grid and a total row ends it. If no sale was found a notice is shown, and the
 * grid is written to the response container only if the requested date range passes the session's
 * day limit.
 */
package com.caldedex.web.pages.reportes.historico.ventas;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.VentasDatosAdicionales;
import com.caldedex.web.common.database.sicopdb.Colores;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor, so building an instance is what produces the response.
 * generaBotonExportar is its only helper.
 */
public class ResultsPage extends FormPage {

	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);
		HTMLTable t;
		// Counts sale rows across all executives, and is shown in the closing TOTAL row.
		int total=0;

		TableView grid = new TableView("HistoricoVentas");

		grid.addColumn("principal", "Historico de Ventas", 100.0);

		// With no IdEjecutivo every executive in the dealer database is listed, ordered by name.
		// Otherwise the WHERE clause keeps just that one, with backslashes and single quotes
		// doubled before quoting.
		String consulta = "Select IdEjecutivo, Concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + this.getDealerDatabase() + ".Ejecutivos " + (!this.getParameter("IdEjecutivo").equals("")?"Where IdEjecutivo = '" + this.getParameter("IdEjecutivo").replace("\\", "\\\\").replace("'", "''") + "'":"") + " Order By Nombre";
		ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
		// A second manager is needed because each executive's summary query runs while the first
		// result set is still being walked.
		ConnectionManager connection2 = this.getConnectionManager(this.getServerPoolName());

		TiposDeCompra tiposDeCompra = new TiposDeCompra(this.getDatasource(this.getServerPoolName()), this.getBrandDatabase());

		boolean existenDatos = false;
		// Makes the export button row go in only once, just above the first sale found.
		boolean cargaBoton=true;
		boolean ejecutivo;

		if(connection.executeQuery(consulta)) {
			while(connection.next()) {
				if(connection2.executeQuery(this.getSummarySentence(connection.getString("IdEjecutivo")))) {

					// Reset for each executive, so that executive's group header goes in only
					// before its first sale. Executives with no sales get no header.
					ejecutivo=true;
					while(connection2.next()) {

						// Looked up per sale so the Forma de Pago label further down shows this
						// sale's purchase type name.
						tiposDeCompra.search("IdTipoDeCompra='" + connection2.getString("IdTipoDeCompra") + "'");

						t = new HTMLTable(null, null, null, "width: 100%;");
						t.addRow();
						t.addCol(null, null, null, "width: 30%; padding-top: 10px");
						// With physical delivery enabled, tipoFecha 0 shows the billing date, 1
						// the sales report date and any other value the physical delivery date.
						// With it disabled, any nonzero value falls back to the delivery date.
						if("1".equals(this.getParametroDeSistema("Habilitar", "FechaEntregaFisica"))) {
							t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, this.getParameterInteger("tipoFecha")==0?"Fecha Facturacion: ":ResultsPage.this.getParameterInteger("tipoFecha")==1?"Fecha Reporte Ventas: ":"Fecha de Entrega fisica: "));
							t.add(new HTMLLabel(null, null, null, null, null, this.getParameterInteger("tipoFecha")==0?connection2.getString("facturada"):ResultsPage.this.getParameterInteger("tipoFecha")==1?connection2.getString("Entrega"):connection2.getString("EntregaFisica")));
						} else {
							t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, this.getParameterInteger("tipoFecha")==0?"Fecha Facturacion: ":"Fecha Entrega: "));
							t.add(new HTMLLabel(null, null, null, null, null, this.getParameterInteger("tipoFecha")==0?connection2.getString("facturada"):connection2.getString("Entrega")));
						}
						t.addCol(null, null, null, "width: 30%;");
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Prospecto: "));
						t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("NombreCompleto")));
						t.addCol(null, null, null, "width: 25%;");
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Auto: "));
						t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("nombreAuto")));
						t.addCol(null, null, null, "width: 15%;");

						t.addRow();

						t.addCol(null, null, null, "padding-top: 10px;");
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Versión: "));
						t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("Version")));
						t.addCol();

						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Color Versión: "));

						// The color catalog is the corporate used-car one when multibrand or used
						// cars is enabled in the session, else the brand database. The same choice
						// is made again for the interior color.
						Colores colores = new Colores(this.getDatasource(this.getServerPoolName()), (this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos")?this.getCorporateCatalogsSeminuevos():this.getBrandDatabase()));
						colores.search("IdColor='" + connection2.getString("IdColor") + "'");

						t.add(new HTMLLabel(null, null, null, null, null, colores.getValue("Nombre")));
						t.addCol();

						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Color Interior: "));

						colores = new Colores(this.getDatasource(this.getServerPoolName()), (this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos")?this.getCorporateCatalogsSeminuevos():this.getBrandDatabase()));
						colores.search("IdColor='" + connection2.getString("IdColorInterior") + "'");

						t.add(new HTMLLabel(null, null, null, null, null, colores.getValue("Nombre")));

						t.addCol();

						t.addRow();

						t.addCol(null, null, null, "padding-top: 10px;");
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "No Serie: "));
						t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("VIN")));
						t.addCol();

						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Factura: "));
						t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("factura")));
						t.addCol();

						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Ejecutivo: "));
						t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("Ejecutivo")));

						t.addCol();

						t.addRow();

						t.addCol(null, null, null, "padding-top: 10px;");
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Forma de Pago: "));
						t.add(new HTMLLabel(null, null, null, null, null, tiposDeCompra.getValue("Nombre")));
						// Registration date and plate columns are added only when the session
						// IdPais is CO, so this row has more cells there.
						if(this.getSessionValue("IdPais").equalsIgnoreCase("CO")){
							t.addCol(null, null, null, "padding-top: 10px;");
							t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Fecha Matricula: "));
							t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("FECHAMATRICULA")));
							t.addCol(null, null, null, "padding-top: 10px;");
							t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Matricula: "));
							t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("Placas")));
						}

						t.addRow();

						t.addCol(null, null, null, "padding-top: 10px;");
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Datos de Facturacion"));

						// Empty cells pad the heading row out to the four columns the table uses.
						t.addCol();
						t.addCol();
						t.addCol();

						t.addRow();

						t.addCol(null, null, null, "padding-top: 10px; padding-bottom: 10px");
							
						VentasDatosAdicionales ventasDatosAdicionales = new VentasDatosAdicionales(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
						ventasDatosAdicionales.search("IdVenta='" + connection2.getString("IdVenta") + "'");

						String facturadoA = connection2.getString("facturadoA");
						String direccionF = connection2.getString("DireccionFactura");
						String rfcF = connection2.getString("RFCfactura");
							
						// When an extra billing record exists for this sale, its name parts,
						// address parts and tax id replace the values from the summary row. The
						// parts are joined with single spaces.
						if(!ventasDatosAdicionales.isEmpty()){
								
							facturadoA = ventasDatosAdicionales.getValue("NombreFactura") + " " + ventasDatosAdicionales.getValue("SegundoNombreFactura") + " " + ventasDatosAdicionales.getValue("PaternoFactura") + " " + ventasDatosAdicionales.getValue("MaternoFactura");
							direccionF = ventasDatosAdicionales.getValue("CalleFacturacion") + " " + ventasDatosAdicionales.getValue("CalleNoFacturacion") + " " + ventasDatosAdicionales.getValue("CalleNoIntFacturacion") + " " + ventasDatosAdicionales.getValue("ColoniaFacturacion") + " " + ventasDatosAdicionales.getValue("MunicipioFacturacion") + " " + ventasDatosAdicionales.getValue("CiudadFacturacion") + " " + ventasDatosAdicionales.getValue("CPFacturacion");
							rfcF = ventasDatosAdicionales.getValue("RFCFacturacion");
								
						}
							
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Facturado a: "));
						t.add(new HTMLLabel(null, null, null, null, null, facturadoA));
						t.addCol();

						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Direccion Factura: "));
						t.add(new HTMLLabel(null, null, null, null, null, direccionF));
						t.addCol();

						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "RFC Factura: "));
						t.add(new HTMLLabel(null, null, null, null, null, rfcF));
						
						t.addCol();
						t.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Registro Venta: "));
						t.add(new HTMLLabel(null, null, null, null, null, connection2.getString("Registro")));
						
						total++;

						// The button row goes in before any group header, so it sits at the very
						// top of the grid.
						if(cargaBoton) {
							grid.addRow();
							grid.setValue(generaBotonExportar());
							cargaBoton=false;
						}
						if(ejecutivo) {
							grid.addGroup(connection.getString("Nombre"));
							ejecutivo=false;
						}

						// Each sale's detail table fills a single row of the grid's one column.
						grid.addRow();
						grid.setValue(t);

						existenDatos = true;

					}

				}

			}


		}
		
		// Added even when nothing was found, in which case it reads TOTAL: 0.
		grid.addRow();
		grid.setValue("<B>TOTAL: "+total+"</B>");

		// Both connections are closed only after all rows have been read, since the nested loop
		// uses them together.
		connection.close();
		connection2.close();

		// This notice is only queued. The range check below still decides whether the grid is put
		// in the container.
		if(!existenDatos) {

			this.getResponseScript().cleanMessage();
			this.getResponseScript().setMessageTitle("Historico de Ventas");
			this.getResponseScript().addMessage("No se encontraron datos para esta consulta.");
			this.getResponseScript().showMessage();

		}

		// Definicion del calendar

		Calendar c = Calendar.getInstance();

		Calendar fechaInicio = new GregorianCalendar();
		// Calendar months are zero-based, hence the minus one. Both calendars keep the current
		// time of day, so their difference is whole days.
		fechaInicio.set(this.getParameterInteger("IdFechaInicioYear"), this.getParameterInteger("IdFechaInicioMonth") - 1, this.getParameterInteger("IdFechaInicioDay"));

		Calendar fechaFin = new GregorianCalendar();
		fechaFin.set(this.getParameterInteger("IdFechaFinYear"), this.getParameterInteger("IdFechaFinMonth") - 1, this.getParameterInteger("IdFechaFinDay"));

		// Holds the gap between the two dates in milliseconds. Only the millisecond value is read
		// back.
		c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
		// Dividing by one day in milliseconds and rounding absorbs an hour's shift. Adding one
		// counts both ends, so January 1 to January 31 gives 30 + 1 = 31 days.
		long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;

		// The range is rejected once it reaches the session limit, except at exactly 365 days,
		// which always passes. With a limit of 31, a 31-day range is refused and a 30-day one is
		// accepted.
		if(dias >= this.getSessionInteger("DiasConsultaReporte") && dias != 365){

			this.getResponseScript().cleanMessage();
			this.getResponseScript().setMessageTitle("Reporte Prospectos Capturados de Recepción");
			this.getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + this.getSessionValue("DiasConsultaReporte") + " días).");
			this.getResponseScript().showMessage();

		} else {

			// The container id comes from the request, so the grid replaces whatever that element
			// held on the client.
			this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
			this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"), grid.getContent());

		}

	}

	/**
	 * Returns a half-width table holding an Excel icon button and its label. Clicking it submits
	 * the form to the export address, which presumably reuses the current filters.
	 */
	HTMLTable generaBotonExportar() {
		Button exportar = new Button("botonExport", this.getSystemImage("actions/excel.png"), "", "Permite exportar la informacion filtrada.");
		exportar.submit("onclick", this.getURL("reportes/historico/ventas/exportar.html"));
		HTMLTable tabla = new HTMLTable(null, null, null, "width: 50%;");
		tabla.addRow();
		tabla.addCol(null, null, null, "width: 4%;");
		tabla.add(exportar);
		tabla.addCol(null, null, null, "width: 96%; padding-left: 10px;");
		tabla.add(new HTMLLabel(null, null, null, "font-weight: bolder;", null, "Exportar"));
		return tabla;
	}
	
}
