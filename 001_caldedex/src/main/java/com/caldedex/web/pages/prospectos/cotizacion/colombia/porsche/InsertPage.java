/*
 * Handles the submission of a new quotation. It checks the due date from three request fields,
 * inserts the quotation row, then builds the printable quotation from the stored row and from the
 * related description, prospect, dealer and locality records. ReportsCotizacion then writes that
 * quotation as a PDF. All of this runs in the constructor, so creating the page carries out the
 * whole request. If no description matches the quoted product, the new row is deleted and errors
 * are shown; otherwise the PDF viewer opens and the browser returns to the prospect's quotation
 * list.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesColombiaPorsche;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesDescripcion;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Localidades;

import java.io.File;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	/**
	 * Each call to clasificarArchivo replaces this builder's destination, template and parameter
	 * map.
	 */
	ReportsCotizacion reporte = new ReportsCotizacion();

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		CotizacionesColombiaPorsche cotizacionescolombiaporsche = new CotizacionesColombiaPorsche(
				getDatasource(getServerPoolName()), getDealerDatabase());

		// parseInt throws NumberFormatException on a missing or non-numeric field, which ends the
		// constructor before anything is inserted.
		int anio = Integer.parseInt(this.getParameter("FechaVencimientoYear"));
		int mes = Integer.parseInt(this.getParameter("FechaVencimientoMonth"));
		int dia = Integer.parseInt(this.getParameter("FechaVencimientoDay"));

		Calendar fechaRegistro = GregorianCalendar.getInstance();
		// Calendar months are zero-based, so the form's 1 becomes 0 and 12 becomes 11.
		mes = mes - 1;
		Calendar fechaVencimiento = new GregorianCalendar();
		// Only year, month and day change, and the time of day stays just after fechaRegistro's,
		// so a due date of today passes and only earlier days are rejected. The calendar is
		// lenient, so a day past the month's end rolls into the next month.
		fechaVencimiento.set(anio, mes, dia);
		if ((fechaVencimiento.getTime()).before(fechaRegistro.getTime())) {
			getResponseScript().cleanMessage();
			getResponseScript().addError(
					"La Fecha de Vencimiento no puede ser menor al dia de hoy");
			getResponseScript().showMessage();

		} else {
			initTableWithRequest(CommonConstants.TransactionType.Insert,
					new Table[] { cotizacionescolombiaporsche });
			cotizacionescolombiaporsche.setValue("IdProspecto",
					getParameter("IdProspecto"));
			cotizacionescolombiaporsche.setValue("Registro",
					getParameter("Registro"));
			// llenadoParaPDF later slices this value by character position, so it must read back
			// as yyyy-MM-dd text.
			cotizacionescolombiaporsche.setValue("FechaActual", getCurrentSQLDate());
			cotizacionescolombiaporsche.getInsertSentences();
			if (cotizacionescolombiaporsche.insert(false)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Cotización Porsche");
				getResponseScript().addMessage(
						"Se ha insertado la cotización correctamente.");
				getResponseScript().showMessage();
				// The PDF reads values from the stored row, so it is built after the insert. If it
				// fails, the row is deleted and the success message is replaced with errors.
				if (!this.llenadoParaPDF(cotizacionescolombiaporsche)) {
					cotizacionescolombiaporsche.delete();
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Cotización Porsche");
					getResponseScript().addError("No se puede Generar el PDF");
					getResponseScript()
							.addError(
									"No hay ningun dato asociado a esta version de auto.");
					getResponseScript().showMessage();
					cotizacionescolombiaporsche.getDeleteSentences();
				} else {
					getResponseScript()
							.redirect(
									"prospectos/cotizacion/colombia/porsche/index.html?IdProspecto="
											+ this.getParameter("IdProspecto"));
				}
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Cotización Porsche");
				getResponseScript()
						.addError("Hubo un error al registrar cotización.");
				getResponseScript().showMessage();
			}

		}

	}

	/**
	 * Llena los datos de la cotizacion y genera el PDF. Regresa false si no
	 * hay descripcion asociada a la version del auto.
	 */

	public Boolean llenadoParaPDF(
			CotizacionesColombiaPorsche cotizacionescolombiaporsche) {
		DatosCotizacion datos = new DatosCotizacion();

		CotizacionesDescripcion cotizacionesdescripcion = new CotizacionesDescripcion(
				getDatasource(getServerPoolName()), getDealerDatabase());
		// The description is matched by its IdCotizacion against the quotation's IdProducto, not
		// against the quotation's own id.
		cotizacionesdescripcion.search("IdCotizacion = '"
				+ cotizacionescolombiaporsche.getValue("IdProducto") + "'");
		// Checked before any directory or file is touched, so an unmatched product leaves nothing
		// on disk.
		if (cotizacionesdescripcion.isEmpty())
			return false;

		Prospectos prospectos = new Prospectos(
				getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto = '"
				+ cotizacionescolombiaporsche.getValue("IdProspecto") + "'");

		// There is one output directory per session brand and dealer. The trailing separator is
		// needed because ReportsCotizacion appends the file name directly.
		String path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\"
				+ getSessionValue("Marca") + "\\"
				+ getSessionValue("IdDistribuidor") + "\\";
		String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
		File file = new File(path);
		file.mkdirs();

		// The two car images are keyed by the request's IdMarca and the description id; the other
		// three images depend only on IdMarca.
		String pathImagenAuto1 = getRutaArchivos()
				+ "WebFiles\\ImagenesCotizacionPorscheColombia\\"
				+ getParameter("IdMarca") + "\\"
				+ cotizacionesdescripcion.getValue("IdCotizacion")
				+ "Descripcion1.jpg";
		String pathImagenAuto2 = getRutaArchivos()
				+ "WebFiles\\ImagenesCotizacionPorscheColombia\\"
				+ getParameter("IdMarca") + "\\"
				+ cotizacionesdescripcion.getValue("IdCotizacion")
				+ "Descripcion2.jpg";
		String pathImagenSEAT = getRutaArchivos()
				+ "WebFiles\\ImagenesCotizacionPorscheColombia\\"
				+ getParameter("IdMarca") + "\\seat.jpg";
		String pathImagenSKODA = getRutaArchivos()
				+ "WebFiles\\ImagenesCotizacionPorscheColombia\\"
				+ getParameter("IdMarca") + "\\skoda.jpg";
		String pathImagenPieSeat = getRutaArchivos()
				+ "WebFiles\\ImagenesCotizacionPorscheColombia\\"
				+ getParameter("IdMarca") + "\\seatpie.jpg";

		String fechaActual = cotizacionescolombiaporsche
				.getValue("FechaActual");
		// Characters 0-4 are the year, 5-7 the month and 8-10 the day. The month keeps its leading
		// zero, which is the form obtenerMes expects.
		String dia = fechaActual.substring(8, 10);
		String mes = fechaActual.substring(5, 7);
		String ano = fechaActual.substring(0, 4);
		// For month "03" and day "07" this gives "Marzo 07 de " followed by the year.
		datos.setParameter1(obtenerMes(mes) + " " + dia + " de " + ano);
		datos.setParameter2(prospectos.getValue("Nombre") + " "
				+ prospectos.getValue("SegundoNombre") + " "
				+ prospectos.getValue("Paterno") + " "
				+ prospectos.getValue("Materno") + " ");
		
		datos.setParameter16(prospectos.getValue("Empresa"));
		
		Distribuidores distribuidor = new Distribuidores(
				getDatasource(getServerPoolName()),
				this.getBDCDatabaseName());
		// The city shown is the logged-in dealer's locality, reached through the dealer's
		// IdLocalidad.
		distribuidor.search("IdDistribuidor='"
				+ getSessionValue("IdDistribuidor") + "'");
		Localidades ciudad = new Localidades(
				getDatasource(getServerPoolName()),
				this.getBDCDatabaseName());
		ciudad.search("IdLocalidad='" + distribuidor.getValue("IdLocalidad")
				+ "'");
		datos.setParameter3(ciudad.getValue("Nombre"));
		datos.setParameter4(cotizacionesdescripcion.getValue("DescripcionAuto"));
		datos.setParameter5(cotizacionesdescripcion.getValue("FTAsunto"));
		datos.setParameter6(cotizacionesdescripcion.getValue("FTCuerpo"));
		datos.setParameter7("");
		datos.setParameter8(cotizacionesdescripcion
				.getValue("FTPesosDimensiones"));
		datos.setParameter9(cotizacionesdescripcion.getValue("OEAsunto"));
		double precio = Double.parseDouble(cotizacionescolombiaporsche
				.getValue("Precio"));
		Locale moneda = new Locale("es", "CO"); 
		NumberFormat formatter = NumberFormat.getCurrencyInstance(moneda);
		String precioFormateado = String.valueOf(formatter.format(precio));
		datos.setParameter10(precioFormateado);

		String fechaVencimiento = cotizacionescolombiaporsche
				.getValue("FechaVencimiento");

		// The month part goes to obtenerMesVencimiento, which knows only unpadded months: "3"
		// gives "Marzo", while "03" gives null.
		String[] FechaCortada = fechaVencimiento.split("-");
		String diaVencimiento = FechaCortada[2];
		String mesVencimiento = FechaCortada[1];
		String anoVencimiento = FechaCortada[0];
		String fechaFinal = diaVencimiento + " de "
				+ obtenerMesVencimiento(mesVencimiento) + " de "
				+ anoVencimiento;
		// Every {fecha} in the offer text becomes the formatted due date, e.g. "15 de Marzo de"
		// plus the year.
		String OEOferta = cotizacionesdescripcion.getValue("OEOferta").replace(
				"{fecha}", fechaFinal);
		datos.setParameter11(OEOferta);
		datos.setParameter12(this.getSessionValue("Usuario"));
		datos.setParameter13(cotizacionesdescripcion.getValue("OELeyenda"));
		// IdMarca "405" selects the first brand label and salesperson title; any other value
		// selects the second pair.
		if (this.getParameter("IdMarca").equals("405")) {
			datos.setParameter14("SEAT");
			datos.setParameter15("Asesor de ventas");

		} else {
			datos.setParameter14("SKODA");
			datos.setParameter15("Agente Comercial");
		}
		// The file name is a fixed prefix plus the user id, so each new quotation by the same user
		// overwrites that user's previous file.
		reporte.setNombreArchivo("porsche" + getSessionValue("IdUsuario"));
		// The destination directory comes before the template directory, matching
		// clasificarArchivo's parameter order.
		reporte.clasificarArchivo(path, pathTeamplates, pathImagenSEAT,
				pathImagenSKODA, pathImagenPieSeat,
				cotizacionescolombiaporsche.getValue("IdCotizacion"), datos,
				pathImagenAuto1, pathImagenAuto2);
		getResponseScript().openDesktopPage(
				"Cotizacion PDF:",
				getURL("/prospectos/cotizacion/colombia/porsche/viewreport.html"));
		return true;
	}

	/**
	 * Expects a zero-padded "01" to "12"; any other string, including "1", returns null.
	 */
	public String obtenerMes(String month) {
		String result = "";
		switch (month) {
		case "01":
			result = "Enero";
			break;
		case "02":
			result = "Febrero";
			break;
		case "03":
			result = "Marzo";
			break;

		case "04":
			result = "Abril";
			break;
		case "05":
			result = "Mayo";
			break;
		case "06":
			result = "Junio";
			break;
		case "07":
			result = "Julio";
			break;
		case "08":
			result = "Agosto";
			break;
		case "09":
			result = "Septiembre";
			break;
		case "10":
			result = "Octubre";
			break;
		case "11":
			result = "Noviembre";
			break;
		case "12":
			result = "Diciembre";
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	/**
	 * Expects an unpadded "1" to "12"; a padded "01" to "09" returns null.
	 */
	public String obtenerMesVencimiento(String month) {
		String result = "";
		switch (month) {
		case "1":
			result = "Enero";
			break;
		case "2":
			result = "Febrero";
			break;
		case "3":
			result = "Marzo";
			break;

		case "4":
			result = "Abril";
			break;
		case "5":
			result = "Mayo";
			break;
		case "6":
			result = "Junio";
			break;
		case "7":
			result = "Julio";
			break;
		case "8":
			result = "Agosto";
			break;
		case "9":
			result = "Septiembre";
			break;
		case "10":
			result = "Octubre";
			break;
		case "11":
			result = "Noviembre";
			break;
		case "12":
			result = "Diciembre";
			break;
		default:
			result = null;
			break;
		}
		return result;
	}
}
