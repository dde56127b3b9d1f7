/*
 * Creates or reuses a quotation for a prospect, writes its PDF and answers the browser with a
 * script. Without an IdCotizacion parameter, getInsert saves the header row, then the detail row
 * through hand-built SQL, then a completed follow-up, and returns the new id. With one, that
 * existing quotation is used. The constructor then reloads the prospect, quotation, detail,
 * distributor, executive, Info texts, product and car into a DatosCotizacion. It has
 * ReportsCotizacion export the PDF and finally opens the report viewer or shows a message.
 */
package com.caldedex.web.pages.prospectos.cotizacion.argentina;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Info;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String IdCotizacion;
		boolean ban;
		// ban records whether the quotation already existed. The report step below runs in both
		// cases, and only the response at the end differs.
		if (isValidParameter("IdCotizacion")) {
			IdCotizacion = getParameter("IdCotizacion");
			ban = true;
		} else {
			// getInsert returns the new IdCotizacion, and an empty value is later treated as a
			// failed insert. The searches below still run with that empty id.
			IdCotizacion = getInsert();
			ban = false;
		}

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + getParameter("IdProspecto") + "'");

		Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
		cotizaciones.search("IdCotizacion='" + IdCotizacion + "'");

		CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()),
				getDealerDatabase());
		cotizacionesDetalle.search("IdCotizacion='" + IdCotizacion + "'");

		Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");

		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");

		ReportsCotizacion reportsCotizacion = new ReportsCotizacion();
		// The folder is nested by the session's Marca and IdDistribuidor and uses backslash
		// separators. The PDF file name is appended to it inside ReportsCotizacion.
		String path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\"
				+ getSessionValue("IdDistribuidor") + "\\";
		String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";

		File file = new File(path);
		// Creates the whole folder chain first, because the PDF export writes straight into this
		// path.
		file.mkdirs();

		String pathImagen = getRutaArchivos()
				+ "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\MARCAS\\DISTRIBUIDORES\\"
				+ getSessionValue("IdDistribuidor") + ".jpg";
		String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca")
				+ ".jpg";

		DatosCotizacion datosCotizacion = new DatosCotizacion();

		datosCotizacion.setNombreDistribuidor(distribuidores.getValue("Nombre"));
		// One Info object is reused, and each search replaces its current row, so every getValue
		// must follow its own search. The seven texts are read in the order the report later
		// numbers the non-empty ones: parameter1, parameter2 and so on.
		Info info = new Info(getDatasource(getServerPoolName()), getDealerDatabase());
		info.search("Proceso = 'Cotizacion' and Nombre = 'Distribuidor'");
		datosCotizacion.setRfc(info.getValue("Texto"));

		info.search("Proceso = 'Cotizacion' and Nombre = 'NIT'");
		datosCotizacion.setNit(info.getValue("Texto"));

		info.search("Proceso = 'Cotizacion' and Nombre = 'Ak'");
		datosCotizacion.setDireccion(info.getValue("Texto"));

		info.search("Proceso = 'Cotizacion' and Nombre = 'PBX'");
		datosCotizacion.setPbx(info.getValue("Texto"));

		info.search("Proceso = 'Cotizacion' and Nombre = 'url'");
		datosCotizacion.setUrl(info.getValue("Texto"));

		info.search("Proceso = 'Cotizacion' and Nombre = 'version'");
		datosCotizacion.setVersion(info.getValue("Texto"));

		info.search("Proceso = 'Cotizacion' and Nombre = 'fax'");
		datosCotizacion.setFax(info.getValue("Texto"));

		datosCotizacion.setDireccionSucursal(cotizaciones.getValue("Direccion"));
		datosCotizacion.setNombreProspecto(prospectos.getNombreCompleto());

		Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
		productos.search("IdProducto='" + cotizacionesDetalle.getValue("IdProducto") + "'");

		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
		// The product label joins the car name, product name and model year with hyphens. For
		// example, car "X", product "Y" and model 2020 give "X-Y-2020".
		datosCotizacion.setProducto(autos.getValue("Nombre") + "-" + productos.getValue("Nombre") + "-"
				+ cotizacionesDetalle.getValue("Modelo"));
		datosCotizacion.setPrecio(cotizacionesDetalle.getValue("ValorAuto"));
		datosCotizacion.setDescuento(cotizacionesDetalle.getValue("ValorDescuento"));
		datosCotizacion.setPrecioEspecial(cotizacionesDetalle.getValue("PrecioEspecial"));
		datosCotizacion.setPatentamiento(cotizacionesDetalle.getValue("Matricula"));
		datosCotizacion.setValorUsado(cotizacionesDetalle.getValue("ValorUsado"));
		datosCotizacion.setGastos(cotizacionesDetalle.getValue("Gastos"));
		datosCotizacion.setObservaciones(cotizaciones.getValue("Observaciones"));
		datosCotizacion.setEjecutivo(ejecutivos.getNombreCompleto());
		datosCotizacion.setTelefono(ejecutivos.getValue("Telefono"));
		datosCotizacion.setCelular(ejecutivos.getValue("Celular"));
		datosCotizacion.seteMail(getSessionValue("eMail"));

		String fotoAuto = getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\"
				+ getSessionValue("BaseDeDatos") + "\\lineas\\" + autos.getValue("IdAuto") + ".jpg";

		// The file name depends only on the user, so each new quotation by the same user
		// overwrites that user's previous PDF. setNombreArchivo must run before clasificarArchivo
		// because generarPDF reads it.
		reportsCotizacion.setNombreArchivo("Cotizacion" + getSessionValue("IdUsuario"));
		reportsCotizacion.clasificarArchivo(path, pathTeamplates, pathImagen, pathImagenMarca, datosCotizacion,
				fotoAuto);

		// For an existing quotation, the viewer is always opened, whatever the checkboxes say.
		if (ban == true) {

			getResponseScript().openDesktopPage(
					"Cotizacion a: " + prospectos.getNombreCompleto(), getURL(
							"prospectos/cotizacion/argentina/viewreport.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""),
					true, false);

		} else {

			boolean check_impresion = false;
			String[] check_parameters = request.getParameterValues("Imprimir");
			if (check_parameters != null) {
				for (int i = 0; i <= check_parameters.length - 1; i++) {
					// Any Imprimir value equal to 1 turns check_impresion on. A non-integer value
					// makes parseInt throw NumberFormatException.
					switch (Integer.parseInt(check_parameters[i])) {
					case 1:
						check_impresion = true;
						break;
					}
				}
			}

			// Without the print box, a successful insert opens the viewer page. With it checked,
			// only a confirmation message is shown.
			if (check_impresion == false) {
				if (!"".equals(IdCotizacion)) {
					getResponseScript().openDesktopPage(
							"Cotizacion a: " + prospectos.getNombreCompleto(), getURL(
									"prospectos/cotizacion/argentina/viewreport.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""),
							true, false);
				} else {
					getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
					getResponseScript().showMessage();
				}
			} else {
				if (!"".equals(IdCotizacion)) {

					// Clears any earlier message so that only the confirmation is displayed.
					getResponseScript().cleanMessage();
					getResponseScript().addInfo("Se agrego correctamente la cotizacion.");
					getResponseScript().showMessage();

				} else {
					getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
					getResponseScript().showMessage();
				}
			}
		}
	}

	/**
	 * Each step depends on the one before it: the detail row is written only if the header insert
	 * succeeded, and the follow-up only if the detail insert did. The header's IdCotizacion is
	 * returned even when a later step fails.
	 */
	private String getInsert() {
		String fecha = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

		Prospectos p = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		p.search("IdProspecto='" + getParameter("IdProspecto") + "'");

		Cotizaciones c = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());

		// Runs before the setValue calls, so the explicit values below are the last ones written
		// to c.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { c });

		c.setValue("IdProspecto", getParameter("IdProspecto"));
		c.setValue("Fecha", fecha);
		c.setValue("Facturacion", fecha);
		c.setValue("Factura", "");
		c.setValue("Entrega", fecha);
		c.setValue("EntregaPlanta", fecha);
		c.setValue("Registro", fecha);
		c.setValue("Observaciones", getParameter("Observaciones"));
		c.setValue("RFC", p.getValue("IdProspecto"));
		c.setValue("IdTipoDeCompra", p.getValue("IdTipoDeCompra"));
		c.setValue("Seguro", "0");
		c.setValue("Placas", "");
		// The term is stored as a number of months looked up from IdPlazo, not as the plan id
		// itself.
		c.setValue("Plazo", getMesPlazo(getParameter("IdPlazo")));
		c.setValue("IdCreado", getSessionValue("IdUsuario"));
		c.setValue("Sincronizado", false);
		c.setValue("Direccion", getParameter("Direccion"));

		if (c.insert()) {
			if (getInsertCotizacionDetalle(c.getValue("IdCotizacion"))) {
				insertSeguimiento(getParameter("IdProspecto"));

			}
		}

		return c.getValue("IdCotizacion");

	}

	/**
	 * Reads Meses from the session database's financieraplazos table for the given plan. It
	 * returns 0 when the query fails or no row matches. For example, a plan stored with 24 months
	 * yields 24.
	 */
	private int getMesPlazo(String IdPlazo) {

		int i = 0;

		ConnectionManager command = new ConnectionManager(this.getServerPoolName());

		if (command.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".financieraplazos "
				+ "Where IdPlazo = '" + IdPlazo + "' ")) {
			if (command.next()) {
				i = command.getInt("Meses");
			}
		}

		command.close();
		return i;
	}

	/**
	 * Builds one INSERT for cotizacionesdetalle and returns true only if it executes. The 26
	 * columns and 26 values are positional and must stay in step. Ids are quoted, while amounts go
	 * in unquoted and fall back to 0 when the parameter is invalid. Each value ends with a comma
	 * except the final Sincronizado 0, so any new column belongs before Sincronizado.
	 */
	private boolean getInsertCotizacionDetalle(String IdCotizacion) {
		boolean b = false;
		String s = " INSERT INTO " + getSessionValue("BaseDeDatos") + ".cotizacionesdetalle";
		s += " (IdCotizacion,";
		s += "IdPartida,";
		s += "Cantidad,";
		s += "IdProducto,";
		s += "IdColor,";
		s += "IdColorInterior,";
		s += "Modelo,";
		s += "IdCreado,";
		s += "ValorAuto,";
		s += "ValorDescuento,";
		s += "ValorFinanciar,";
		s += "CuotaInicial,";
		s += "UsadoPartePago,";
		s += "SeguroRiesgo,";
		s += "Matricula,";
		s += "Accesorios,";
		s += "IdFinanciera,";
		s += "IdPlazo,";
		s += "Tasa,";
		s += "FactorFinanciamiento,";
		s += "Vencimiento,";
		s += "Registro,";
		s += "PrecioEspecial,";
		s += "ValorUsado,";
		s += "Gastos,";
		s += "Sincronizado)";
		s += "VALUES";
		s += "(";
		s += "'" + IdCotizacion + "',";
		s += "0,";
		s += "0,";
		s += "'" + getParameter("IdProducto") + "',";
		s += "'" + getParameter("IdColor") + "',";
		// The IdColor parameter fills both the exterior and the interior colour.
		s += "'" + getParameter("IdColor") + "',";
		if (isValidParameter("Modelo")) {
			s += "" + getParameter("Modelo") + ",";
		} else {
			s += "0000,";
		}
		s += "'" + getSessionValue("IdUsuario") + "',";
		if (isValidParameter("ValorAuto")) {
			s += "" + getParameter("ValorAuto") + ",";
		} else {
			s += " 0,";
		}
		if (isValidParameter("ValorDescuento")) {
			s += "" + getParameter("ValorDescuento") + ",";
		} else {
			s += "0,";
		}
		if (isValidParameter("ValorFinanciar")) {
			s += "" + getParameter("ValorFinanciar") + ",";
		} else {
			s += "0,";
		}
		// The ternary mixes String and Integer, and concatenation turns Integer 0 into "0", giving
		// the same result as the if/else forms above.
		s += ""
				+ ((isValidParameter("CuotaInicial")) ? getParameter("CuotaInicial") : Integer.valueOf(0))
				+ ",";
		s += ""
				+ ((isValidParameter("UsadoPartePago")) ? getParameter("UsadoPartePago") : Integer.valueOf(0))
				+ ",";
		s += ""
				+ ((isValidParameter("SeguroRiesgo")) ? getParameter("SeguroRiesgo") : Integer.valueOf(0))
				+ ",";
		s += ""
				+ ((isValidParameter("Matricula")) ? getParameter("Matricula") : Integer.valueOf(0))
				+ ",";
		s += ""
				+ ((isValidParameter("Accesorios")) ? getParameter("Accesorios") : Integer.valueOf(0))
				+ ",";
		if (isValidParameter("IdFinanciera")) {
			s += "'" + getParameter("IdFinanciera") + "',";
		} else {
			s += "'0000000000',";
		}
		if (isValidParameter("IdPlazo")) {
			s += "'" + getParameter("IdPlazo") + "',";
		} else {
			s += "'0000000000',";
		}
		if (isValidParameter("Tasa")) {
			s += "" + getParameter("Tasa") + ",";
		} else {
			s += "0,";
		}
		if (isValidParameter("Factor")) {
			// The request parameter named Factor fills the FactorFinanciamiento column.
			s += "" + getParameter("Factor") + ",";
		} else {
			s += "0,";
		}
		String Vencimiento;
		Vencimiento = getParameter("VencimientoYear") + "/" + getParameter("VencimientoMonth") + "/"
				+ getParameter("VencimientoDay");
		// The expiry depends on the session country. For CO it is the date from the request,
		// joined with slashes. For AR it is a fixed date. Elsewhere it is now plus the configured
		// days when HabilitarCotizacion is set, otherwise the current date-time.
		if (getSessionValue("IdPais").equalsIgnoreCase("CO")) {
			s += "'" + Vencimiento + "',";
		} else {
			if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
				s += "'1900-01-01 00:00:00',";
			} else {
				if (getSessionBoolean("HabilitarCotizacion")) {
					// getVencimientoCotizacionInsert runs its query on every call, so this
					// expression queries the database twice.
					s += "'" + ((null == getVencimientoCotizacionInsert())
							? getCurrentSQLDateTime() : getVencimientoCotizacionInsert()) + "',";
				} else {
					s += "'" + getCurrentSQLDateTime() + "',";
				}
			}
		}

		// Registro is set by the database clock, not the application clock.
		s += "now(),";
		if (isValidParameter("PrecioEspecial")) {
			s += "" + getParameter("PrecioEspecial") + ",";
		} else {
			s += "0,";
		}
		if (isValidParameter("ValorUsado")) {
			s += "" + getParameter("ValorUsado") + ",";
		} else {
			s += "0,";
		}
		if (isValidParameter("Gastos")) {
			s += "" + getParameter("Gastos") + ",";
		} else {
			s += "0,";
		}
		s += "0";
		s += ");";
		ConnectionManager command = new ConnectionManager(this.getServerPoolName());

		if (command.execute(s)) {
			b = true;
		}

		command.close();
		return b;
	}

	/**
	 * Asks the database for now plus DiasVencimientoCotizacion days using DATE_ADD. For example, a
	 * value of 15 gives the moment 15 days from now. It returns an empty string when the query
	 * fails or returns no row.
	 */
	private String getVencimientoCotizacionInsert() {
		String s = "";

		ConnectionManager command = new ConnectionManager(getServerPoolName());
		if (command.executeQuery("SELECT  DATE_ADD(NOW(), INTERVAL "
				+ getSessionValue("DiasVencimientoCotizacion") + " DAY) As Fecha;") && command.next()) {
			s = command.getString("Fecha");
		}

		command.close();
		return s;
	}

	/**
	 * Saves a follow-up that is already completed and successful, dated now, then copies the
	 * request's car, product and colour onto the prospect.
	 */
	private boolean insertSeguimiento(String IdProspectos) {
		boolean b = false;

		String date = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " "
				+ getCurrentHour24() + ":" + getCurrentMinute();

		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

		prospectos.search("IdProspecto='" + IdProspectos + "'");
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),
				getDealerDatabase());
		// The process id comes from the business-type row that matches both this prospect and its
		// PrimerContacto value.
		tipoNegocio.search("IdProspecto='" + getParameter("IdProspecto") + "' And PrimerContacto='"
				+ prospectos.getValue("PrimerContacto") + "'");

		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { seguimientos });

		seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
		seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
		seguimientos.setValue("Programada", date);
		seguimientos.setValue("Exitosa", true);
		seguimientos.setValue("Cumplida", date);
		seguimientos.setValue("Cumplir", true);
		seguimientos.setValue("ObservacionesCumplimiento", prospectos.getValue("Observaciones"));
		seguimientos.setValue("Observaciones", prospectos.getValue("Observaciones"));
		seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
		seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
		seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
		seguimientos.setValue("IdTipoActividadDetalle",
				getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
		seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
		seguimientos.setValue("Tipo", "N");
		seguimientos.setValue("Sincronizado", false);
		seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));

		// The mobile flag takes precedence over profile 20. Otherwise Origen is not set here.
		if ("1".equals(getIsMobile())) {
			seguimientos.setValue("Origen", 1);

		} else if ("20".equals(getSessionValue("IdPerfil"))) {
			seguimientos.setValue("Origen", 20);
		}

		// Called after all fields are set and just before insert, so it sees the finished record
		// and the same timestamp.
		initSeguimientosAviso(seguimientos, date);
		seguimientos.insert();

		prospectos.setValue("IdAuto", getParameter("IdAuto"));
		prospectos.setValue("IdProducto", getParameter("IdProducto"));
		prospectos.setValue("IdColor", getParameter("IdColor"));
		// The prospect is updated only after the follow-up insert has been attempted. The
		// follow-up copied the prospect's previous car, product and colour.
		prospectos.update();

		return b;
	}

}
