/*
 * Builds a PDF quotation for one stored quotation, chosen by the request's IdCotizacion, and opens
 * it in a desktop page, or shows an error message instead. The constructor loads the quotation row
 * and passes it to llenadoParaPDF. That method looks up the quotation's description row, the
 * prospect, the session dealer and that dealer's locality. It fills a DatosCotizacion with
 * numbered parameters and hands it, with file paths, to the shared ReportsCotizacion field.
 * obtenerMes turns a two-digit month into its Spanish name for the date texts.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesColombiaPorsche;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesDescripcion;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Localidades;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsultarExportarPage extends FormPage {
	
	/**
	 * One report writer per page instance; llenadoParaPDF sets its file name before calling
	 * clasificarArchivo, and that order has to be kept.
	 */
	ReportsCotizacion reporte = new ReportsCotizacion();
	/**
	 * Default constructor for this class
	 * @param request The request
	 * @param response The response
	 */
	public ConsultarExportarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("IdCotizacion") ) {
			CotizacionesColombiaPorsche cotizacionescolombiaporsche = new CotizacionesColombiaPorsche(getDatasource(getServerPoolName()), getDealerDatabase());
			// The id is wrapped in single quotes with each inner quote doubled, so an input such
			// as O'1 becomes 'O''1' inside the search condition.
			String Cotizacion = "IdCotizacion = '" + String.valueOf(getParameter("IdCotizacion")).replace("'", "''") + "'";
			cotizacionescolombiaporsche.search(Cotizacion);
			String idProspecto = cotizacionescolombiaporsche.getValue("IdProspecto");
			
			// The error is shown only when no description row matches; on success llenadoParaPDF
			// has already written the report and opened the viewer page.
			boolean LlenadoParaPDF = llenadoParaPDF( cotizacionescolombiaporsche );
			if ( !LlenadoParaPDF  ) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Cotización Porsche");
				getResponseScript().addError("No se puede Generar el PDF");
				getResponseScript().addError("No hay ninguna cotización dada de alta para esta version de auto.");
				getResponseScript().showMessage();
			}
		}
		else {
			// Without IdCotizacion no lookup is made, and the user gets one error asking them to
			// pick a quotation; the grid built in FormPage is what sends this id.
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Cotización Porsche");
			getResponseScript().addError("Se debe seleccionar una Cotización.");
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * Returns false without writing anything when no description row is found, otherwise builds
	 * the data, writes the report, opens it and returns true. Description rows are matched by the
	 * quotation's IdProducto against their own IdCotizacion column, so the lookup is per product
	 * rather than per quotation.
	 */
	public Boolean llenadoParaPDF( CotizacionesColombiaPorsche cotizacionescolombiaporsche ) {
		
		DatosCotizacion datos = new DatosCotizacion();
		CotizacionesDescripcion cotizacionesdescripcion = new CotizacionesDescripcion(getDatasource(getServerPoolName()), getDealerDatabase());
		String cotizacionDescripcion = "IdCotizacion = '" + cotizacionescolombiaporsche.getValue("IdProducto") + "'";
		cotizacionesdescripcion.search( cotizacionDescripcion );
		
		if ( cotizacionesdescripcion.isEmpty() ) {
			return false;
		}
		else  {
		
			String rutaImagen;
			// Any IdProducto containing "405" (for example "X405") selects image folder "405" and
			// the first label pair for parameters 14 and 15; every other product falls back to
			// folder "406" and the second pair.
			if (cotizacionescolombiaporsche.getValue("IdProducto").contains("405") ) {
				rutaImagen = "405";
				datos.setParameter14("SEAT");
				datos.setParameter15("Asesor de ventas");
			}
			else {
				rutaImagen = "406";
				datos.setParameter14("SKODA");
				datos.setParameter15("Agente Comercial");
			}
			
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			String prospecto = "IdProspecto = '" + cotizacionescolombiaporsche.getValue("IdProspecto") + "'";
			prospectos.search( prospecto );
			
			
			
			// The output folder is per session brand and dealer, joined with backslash separators;
			// mkdirs creates any missing levels and leaves existing ones alone.
			String path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
			String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
			
			File file = new File(path);
			file.mkdirs();
			
			// The two vehicle images are named from the description row's IdCotizacion plus
			// Descripcion1.jpg or Descripcion2.jpg, inside the folder chosen above.
			String pathImagenAuto1 = getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + rutaImagen + "\\" + cotizacionesdescripcion.getValue("IdCotizacion") + "Descripcion1.jpg";
			String pathImagenAuto2 = getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + rutaImagen + "\\" + cotizacionesdescripcion.getValue("IdCotizacion") + "Descripcion2.jpg";
			
			// All three brand images are read from that same chosen folder, whichever label pair
			// was set.
			String pathImagenSEAT = getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + rutaImagen + "\\seat.jpg";
			String pathImagenSKODA = getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + rutaImagen + "\\skoda.jpg";
			String pathImagenPieSeat = getRutaArchivos() + "WebFiles\\ImagenesCotizacionPorscheColombia\\" + rutaImagen + "\\seatpie.jpg";
			
			
			// The substrings expect the value to start as yyyy-MM-dd: characters 0–3 give the
			// year, 5–6 the month and 8–9 the day; a value shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			String fechaActual = cotizacionescolombiaporsche.getValue("FechaActual");	
			String dia = fechaActual.substring(8, 10);
			String mes = fechaActual.substring(5, 7);
			String ano = fechaActual.substring(0, 4);
			
			
			
			// The issue date reads month name, then day, then year; for example, month "03" and
			// day "15" give "Marzo 15 de " followed by the year.
			datos.setParameter1( obtenerMes(mes) + " " + dia + " de " + ano );	
			// The name parts are joined with single spaces, so an empty middle name leaves a
			// double space, and the text always ends with a trailing space.
			datos.setParameter2(prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") +
					" " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno") + " " );
			datos.setParameter16(prospectos.getValue("Empresa") );
		
		
			// The dealer and locality tables are read from the BDC database rather than the dealer
			// database; the locality name of the session dealer becomes parameter 3.
			Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), getBDCDatabaseName());
			String nombreDist = "IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'";
			distribuidor.search(nombreDist);
		
			Localidades ciudad = new Localidades(getDatasource(getServerPoolName()), getBDCDatabaseName());
			nombreDist = "IdLocalidad='" + distribuidor.getValue("IdLocalidad") + "'";
			ciudad.search(nombreDist);
		
			datos.setParameter3(ciudad.getValue("Nombre"));	
		
			datos.setParameter4(cotizacionesdescripcion.getValue("DescripcionAuto"));	
			datos.setParameter5(cotizacionesdescripcion.getValue("FTAsunto"));
			datos.setParameter6(cotizacionesdescripcion.getValue("FTCuerpo"));// tabla 2
			datos.setParameter7("");
			datos.setParameter8(cotizacionesdescripcion.getValue("FTPesosDimensiones")); // tabla 3
			datos.setParameter9(cotizacionesdescripcion.getValue("OEAsunto"));
			
			// Precio must parse as a double, otherwise NumberFormatException is thrown. The amount
			// is then formatted as currency for Spanish (Colombia), so its symbol and separators
			// follow that locale's data.
			double precio = Double.parseDouble(cotizacionescolombiaporsche.getValue("Precio"));
			Locale moneda = new Locale("es","CO");
			NumberFormat formatter = NumberFormat.getCurrencyInstance(moneda);
			String precioFormateado = String.valueOf(formatter.format(precio));
			
			datos.setParameter10(precioFormateado);
		
			String fechaVencimiento = cotizacionescolombiaporsche.getValue("FechaVencimiento");	
			String diaVencimiento = fechaVencimiento.substring(8, 10);
			String mesVencimiento = fechaVencimiento.substring(5, 7);
			String anoVencimiento = fechaVencimiento.substring(0, 4);
		
			// The expiry date puts the day first, unlike the issue date, for example "15 de Marzo
			// de " plus the year; it replaces every {fecha} token in the offer text.
			String fechaFinal = diaVencimiento + " de " + obtenerMes(mesVencimiento) + " de " + anoVencimiento;
		
			String OEOferta = cotizacionesdescripcion.getValue("OEOferta").replace("{fecha}", fechaFinal);
			datos.setParameter11(OEOferta); //carta de oferta
			datos.setParameter12(getSessionValue("Usuario"));
		
			datos.setParameter13(cotizacionesdescripcion.getValue("OELeyenda"));//carta de oferta
		
			// The file name depends only on the session user id, so repeated exports by the same
			// user reuse the same name.
			reporte.setNombreArchivo("porsche" + getSessionValue("IdUsuario"));
			
			reporte.clasificarArchivo(path, pathTeamplates, pathImagenSEAT, pathImagenSKODA, pathImagenPieSeat, cotizacionescolombiaporsche.getValue("IdCotizacion"), datos, pathImagenAuto1, pathImagenAuto2);
		
			getResponseScript().openDesktopPage("Cotizacion PDF:", getURL("/prospectos/cotizacion/colombia/porsche/viewreport.html"));
			return true;
			
		}
		
	}
	
	/**
	 * Maps "01" through "12" to Spanish month names. Any other string, including "3" without a
	 * leading zero, returns null, which then shows up as the text "null" in the concatenated
	 * dates.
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
}
