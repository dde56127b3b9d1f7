/*
 * Runs after a quotation request. It reads the prospect, the quotation and its detail line, the
 * dealer and the logged-in executive, then copies dealer header texts, the product label, price
 * fields and contact data into a DatosCotizacion. That object goes with folder and picture paths
 * to ReportsCotizacion.clasificarArchivo. The browser is then answered through the response
 * script, either by opening the viewreport page for the prospect or by showing an info or error
 * message, depending on whether a valid IdCotizacion was posted and on the Imprimir checkbox.
 */
package com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler;

import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Info;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.prospectos.cotizacion.argentina.DatosCotizacion;
import com.caldedex.web.pages.prospectos.cotizacion.argentina.ReportsCotizacion;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{

	public InsertPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// Stays empty unless IdCotizacion is valid. The quotation and detail searches still run
		// with it, and the later checks treat an empty id as a failed insert.
		String idCotizacion = "";
		boolean ban;

        if(this.isValidParameter("IdCotizacion"))
        {
            idCotizacion = this.getParameter("IdCotizacion");
            ban = true;
        }
        else
        {
        	ban = false;
        }

		// Lookup keys: the prospect comes from the IdProspecto request parameter, the quotation
		// and its detail share idCotizacion, the dealer is matched on the IdBaseDeDatos session
		// value and the executive on IdUsuario.
		Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		prospectos.search("IdProspecto='" + this.getParameter("IdProspecto") + "'");

		Cotizaciones cotizaciones = new Cotizaciones(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		cotizaciones.search("IdCotizacion='" + idCotizacion + "'");

		CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		cotizacionesDetalle.search("IdCotizacion='" + idCotizacion +"'");

		Distribuidores distribuidores = new Distribuidores(this.getDatasource(this.getServerPoolName()), this.getCorporateDatabase());
		distribuidores.search("IdDistribuidor='" + this.getSessionValue("IdBaseDeDatos") + "'");

		Ejecutivos ejecutivos = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + this.getSessionValue("IdUsuario") + "'");

		ReportsCotizacion reportsCotizacion = new ReportsCotizacion();
		// The output folder is <rutaArchivos>WebFiles\FichaCotizacion\<Marca>\<IdDistribuidor>\
		// with Windows separators. mkdirs creates any missing levels and just returns false when
		// the folder already exists.
		String path = this.getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + this.getSessionValue("Marca") + "\\" + this.getSessionValue("IdDistribuidor")  + "\\";
		String pathTeamplates = this.getRutaArchivos() + "WebFiles\\Templates\\";
		File file = new File(path);
		file.mkdirs();
		// Dealer and brand logos are expected as <IdDistribuidor>.jpg and <IdMarca>.jpg under the
		// Pictures folders.
		String pathImagen = this.getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + this.getSessionValue("IdDistribuidor") + ".jpg";
		String pathImagenMarca = this.getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + this.getSessionValue("IdMarca") + ".jpg";

		DatosCotizacion datosCotizacion = new DatosCotizacion();

		datosCotizacion.setNombreDistribuidor(distribuidores.getValue("Nombre"));

		// One Info object is searched once per header field and read right after each search, so
		// each read must stay next to its own search. The Nombre 'Distribuidor' row fills the RFC
		// field and 'Ak' fills the address.
		Info info = new Info(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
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

		datosCotizacion.setNombreProspecto(prospectos.getNombreCompleto());

		// The detail's IdProducto finds the product in the brand database, and its IdAuto finds
		// the vehicle line in the seminuevos catalog. The label joins line name, product name and
		// Modelo with hyphens.
		Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), this.getBrandDatabase());
		productos.search("IdProducto='" + cotizacionesDetalle.getValue("IdProducto") + "'");

		Autos autos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
		autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
		datosCotizacion.setProducto(autos.getValue("Nombre") + "-" + productos.getValue("Nombre") + "-" + cotizacionesDetalle.getValue("Modelo"));

		// Amounts are passed on as the stored strings, without parsing or formatting. The
		// Matricula column goes into the Patentamiento field.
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
		datosCotizacion.seteMail(this.getSessionValue("eMail"));

		// The vehicle picture path uses the Marca and BaseDeDatos session values and the IdAuto of
		// the catalog record.
		String fotoAuto = this.getRutaArchivos() + "WebFiles\\Pictures\\" + this.getSessionValue("Marca") + "\\" + this.getSessionValue("BaseDeDatos") + "\\lineas\\" + autos.getValue("IdAuto") + ".jpg";
		// The report file name depends only on IdUsuario, not on the quotation id.
		reportsCotizacion.setNombreArchivo("Cotizacion" + this.getSessionValue("IdUsuario"));
		reportsCotizacion.clasificarArchivo(path, pathTeamplates, pathImagen, pathImagenMarca, datosCotizacion, fotoAuto);

    	// With a valid IdCotizacion the viewer opens without looking at Imprimir. Its URL carries
    	// the prospect id read back from the database.
    	if(ban)
    	{
    		// Ventana del reporte de cotizacion
 			this.getResponseScript().openDesktopPage("Cotizacion a: " + prospectos.getNombreCompleto(), this.getURL("prospectos/cotizacion/argentina/viewreport.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""), true, false);
    	}
    	else
    	{
            // Set when any posted Imprimir value equals 1. Other values are ignored, a null array
            // leaves it false, and a non-integer value makes parseInt throw NumberFormatException.
            boolean check_impresion = false;

            String[] check_parameters = request.getParameterValues("Imprimir");

            if(check_parameters != null)
            {
                for(int i = 0; i <= check_parameters.length - 1; i++)
                {
                    switch(Integer.parseInt(check_parameters[i]))
                    {
                        case 1:
                            check_impresion = true;
                            break;

                        default:
                            break;
                    }
                }
            }

            // Without print option 1, a non-empty id opens the viewer; with it, the user only gets
            // a success note. An empty id gives the same error in both cases.
            if(!check_impresion)
            {
                if(!("".equals(idCotizacion)))
                {
                    // Ventana del reporte de cotizacion
        			this.getResponseScript().openDesktopPage("Cotizacion a: " + prospectos.getNombreCompleto(), this.getURL("prospectos/cotizacion/argentina/viewreport.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""), true, false);
                }
                else
                {
                    this.getResponseScript().addError("Error al procesar la petici\u00f3n, el registro no fue agregado.");
                    this.getResponseScript().showMessage();
                }
            }
            else
            {
                if(!("".equals(idCotizacion)))
                {
                    this.getResponseScript().cleanMessage();
                    this.getResponseScript().addInfo("Se agrego correctamente la cotizacion.");
                    this.getResponseScript().showMessage();
                }
                else
                {
                    this.getResponseScript().addError("Error al procesar la petici\u00f3n, el registro no fue agregado.");
                    this.getResponseScript().showMessage();
                }
            }
    	}
	}

}
