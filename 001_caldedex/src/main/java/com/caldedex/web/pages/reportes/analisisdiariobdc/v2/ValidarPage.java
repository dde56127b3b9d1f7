/*
 * Records a validation decision for one prospect and then redirects the browser. The constructor
 * first calls getValidarUpdate, which writes the decision into AnalisisDiarioBDCProspectos. When
 * that update succeeds for a validated sale, setGenerarVenta checks Ventas for an existing sale of
 * the prospect in the FechaDel–FechaAl range. If there is none, it builds a new row from the
 * prospect's data through setCompletarDatosVenta and inserts it. Only after all of that does the
 * constructor choose the redirect: back to the prospect search, or on to the details page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidarPage extends FormPage {

	public ValidarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// The database write and any sale creation finish before a navigation target is chosen, so
		// they happen whichever page comes next.
		getValidarUpdate();

		// If any one of the three search fields is present, the user goes back to the prospect
		// search, and only the fields that are present are forwarded; for example, a request with
		// just TelefonoSearch forwards only that value.
		if (isValidParameter("NombreSearch") || isValidParameter("TelefonoSearch") || isValidParameter("EmailSearch")) {

			if (isValidParameter("NombreSearch")) {
				addParameter("NombreSearch", getParameter("NombreSearch"));
			}

			if (isValidParameter("TelefonoSearch")) {
				addParameter("TelefonoSearch", getParameter("TelefonoSearch"));
			}

			if (isValidParameter("EmailSearch")) {
				addParameter("EmailSearch", getParameter("EmailSearch"));
			}
		
			getResponseScript().navigateTo(getURL("analisis/diario/bdc/buscar/prospecto.html"));
		} else {
			getResponseScript().navigateTo(getURL("analisis/diario/bdc/detalles.html"));
		}

	}

	// Escapes a value for use inside a quoted SQL literal; null is passed through unchanged.
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns the result of connection.execute for the UPDATE, or false when the statement throws
	 * before res is set.
	 */
	private boolean getValidarUpdate() {
		boolean res = false;

		// Both column names come from tipoValidacion, and the Tipo column is that name plus
		// "Tipo": "show" gives CitaShowValidada, CitaShowValidadaTipo and CitaShowValidadaFecha.
		// Any other value, including a missing parameter, falls through to the Cierre columns.
		String tipoValidacion = "venta".equals(getParameter("tipoValidacion")) ? "VentaValidada" : ("show".equals(getParameter("tipoValidacion")) ? "CitaShowValidada" : ("queja".equals(getParameter("tipoValidacion")) ? "QuejaValidada" : "CierreValidado"));
		String tipoValidacionFecha = "venta".equals(getParameter("tipoValidacion")) ? "VentaValidadaFecha" : ("show".equals(getParameter("tipoValidacion")) ? "CitaShowValidadaFecha" : ("queja".equals(getParameter("tipoValidacion")) ? "QuejaValidadaFecha" : "CierreValidadoFecha"));

		try {
			ConnectionManager connection = new ConnectionManager(poolName);
			try {
				// Sets the decision, the validation medium and the current timestamp on the single
				// prospect row matched by idProspecto; request values go through escapeSql before
				// being placed in quotes.
				res = connection.execute("UPDATE " + database + ".AnalisisDiarioBDCProspectos SET " + tipoValidacion + "='" + escapeSql(getParameter("validacion")) + "', " + tipoValidacion + "Tipo='" + escapeSql(getParameter("medioValidacion")) + "', " + tipoValidacionFecha + " = '" + getCurrentSQLDateTime() + "'" + " WHERE IdProspecto='" + escapeSql(getParameter("idProspecto")) + "';");

				// A sale is only considered after the update reports success.
				if (res) {
					setGenerarVenta();
				}
			} catch (Exception e) {
				// A query failure is recorded here and the connection is still closed below; the
				// outer catch records failures from opening or closing the connection.
				registerError("getValidarVentaUpdate.ConnectionManager", e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("getValidarVentaUpdate", e);
		}
		return res;
	}

	/**
	 * Acts only when tipoValidacion is "venta" and validacion is "1"; every other combination only
	 * updates the prospect.
	 */
	private void setGenerarVenta() {

		if ("venta".equals(getParameter("tipoValidacion"))) {
			if ("1".equals(getParameter("validacion"))) {

				Ventas venta = new Ventas(getDatasource(poolName), database);
				// This lookup keeps a prospect from getting a second generated sale in the same
				// period. The new row's Facturada is the prospect's VentaFecha, so a later
				// validation whose range contains that date finds it and skips the insert.
				venta.search("IdProspecto = '" + escapeSql(this.getParameter("idProspecto")) + "' AND " + "Facturada BETWEEN '" + this.getParameterDate("FechaDel") + "' AND '" + this.getParameterDate("FechaAl") + "'");

				if (venta.isEmpty()) {
					// The new row is added before setCompletarDatosVenta runs, so the values it
					// sets land in this row.
					venta.addRow();

					setCompletarDatosVenta(venta);
					venta.initColumn(CommonConstants.TransactionType.Insert, venta, venta.getColumn("IdVenta"));

					venta.getInsertSentences();
					venta.insert();

				}
			}
		}

	}

	/**
	 * VentaTipo here is not the raw column but the result of the database function
	 * getBDCTipoDeteccion over VentaTipo and VentaValidada. setCompletarDatosVenta stores that
	 * value as Observaciones.
	 */
	private String getSentenceAnalisisDiarioProspectos() {
		return "SELECT     IdProspecto,     IdStatus,     IdAuto,     " + "IdTipoDeCompra,     IdFuente,     IdSubcampana,     VentaFecha,     " + database + ".getBDCTipoDeteccion(VentaTipo, VentaValidada) As VentaTipo,    " + "IdPropietario " + "FROM     " + database + ".analisisdiariobdcprospectos " + "WHERE     IdProspecto = '" + escapeSql(this.getParameter("idProspecto")) + "'; ";
	}

	/**
	 * Copies the prospect's identifiers, owner and sale date into the sale row and fills the
	 * remaining required columns with "S/D" text, zero-filled ids or 0 amounts. If the prospect
	 * query returns no row, no value is set here.
	 */
	private void setCompletarDatosVenta(Ventas venta) {

		try {
			ConnectionManager connection = new ConnectionManager(poolName);
			try {
				if (connection.executeQuery(getSentenceAnalisisDiarioProspectos())) {
					if (connection.next()) {
						venta.setValue("VIN", "Venta Detectada BDC");
						venta.setValue("Referencia", "S/D");
						// The prospect's IdPropietario becomes the sale's executive.
						venta.setValue("IdEjecutivo", connection.getString("IdPropietario"));
						venta.setValue("IdAuto", connection.getString("IdAuto"));
						venta.setValue("IdProducto", "0000000000");
						venta.setValue("Modelo", "0000");
						venta.setValue("IdTipoDeVenta", "0000000000");
						venta.setValue("IdTipoDeCompra", connection.getString("IdTipoDeCompra"));
						venta.setValue("IdTipoDeCierre", "0000000000");
						venta.setValue("IdFuente", connection.getString("IdFuente"));
						venta.setValue("IdSubcampana", connection.getString("IdSubcampana"));
						venta.setValue("IdStatus", connection.getString("IdStatus"));
						venta.setValue("IdColor", "0000000000");
						venta.setValue("IdColorInterior", "0000000000");
						venta.setValue("IdProspecto", connection.getString("IdProspecto"));
						venta.setValue("Fecha", getCurrentSQLDateTime());
						venta.setValue("Observaciones", connection.getString("VentaTipo"));
						venta.setValue("NoMotor", "S/D");
						venta.setValue("Placas", "S/D");
						venta.setValue("NoInventario", "S/D");
						venta.setValue("Certificado", "S/D");
						venta.setValue("IdAutorizo", "0000000000");
						venta.setValue("Autorizada", 0);
						// VentaFecha supplies Entrega, Facturada and FechaMatricula alike, so all
						// three dates of the generated sale are the same.
						venta.setValue("Entrega", connection.getString("VentaFecha"));
						venta.setValue("Facturada", connection.getString("VentaFecha"));
						venta.setValue("Factura", "S/D");
						venta.setValue("Usado", 0);
						venta.setValue("Seguro", 0);
						venta.setValue("Pedido", "S/D");
						venta.setValue("Sustituye", 0);
						venta.setValue("ManejaAuto", "S/D");
						venta.setValue("IdCotizacion", "S/D");
						// Creator and modifier are both the session's IdUsuario, stamped with the
						// same current time as Fecha.
						venta.setValue("IdCreado", getSessionValue("IdUsuario"));
						venta.setValue("Registro", getCurrentSQLDateTime());
						venta.setValue("IdModificado", getSessionValue("IdUsuario"));
						venta.setValue("Modificado", getCurrentSQLDateTime());
						venta.setValue("Sincronizado", 0);
						venta.setValue("IdFlotilla", "0000000000");
						venta.setValue("noOperacion", "S/D");
						venta.setValue("IdMarca", "0000000000");
						venta.setValue("IdCategoria", "0000000000");
						venta.setValue("IdGarantia", "000");
						venta.setValue("Importe", 0.00);
						venta.setValue("Impuesto", 0.00);
						venta.setValue("ImportePlacas", 0.00);
						venta.setValue("ImporteAccesorios", 0.00);
						venta.setValue("FechaMatricula", connection.getString("VentaFecha"));
					}
				}

			} catch (Exception e) {
				registerError("setCompletarDatosVenta.ConnectionManager", e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("setCompletarDatosVenta", e);
		}
	}

}
