/*
 * Builds and shows a reprint of a customer's vehicle quote. The prospect and quote records are
 * loaded using ids from the request, and their fields are copied into a DatosCotizacion object as
 * numbered parameters: customer data first, then each quote detail row, then the disclaimers. The
 * file name is set on the ReportsCotizacion generator before clasificarArchivo runs, because
 * generarPDF appends the ".pdf" extension to that name to build the output path. Once the file is
 * written under a brand and distributor folder, a desktop page opens on the report viewer URL.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * Re-imprimir la Cotización del Cliente
 */
public class ReimpresionCotizacionPage extends FormPage {

    // Generador del reporte de la cotización.
    ReportsCotizacion reporte = new ReportsCotizacion();

    /**
     * Constructor de la página.
     *
     * @param request contiene la información de la petición de la página.
     * @param response contiene la información de la respuesta de la página.
     */
    @SuppressWarnings("static-access")
    public ReimpresionCotizacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The request id passes through escapeSql before it is placed inside the quoted filter, so
        // an id such as O'Hara reaches the query as O''Hara.
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");

        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        // The quote is loaded the same way. Its IdCotizacion value is later used both as the
        // detail filter and as the printed folio.
        cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");

        DatosCotizacion datos = new DatosCotizacion();

        // The folder is built with backslash separators, for example root +
        // WebFiles\FichaCotizacion\<Marca>\<IdDistribuidor>\. The trailing backslash is required
        // because ReportsCotizacion appends the file name directly to this string.
        String path  = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
        String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
        File file = new File(path);
        // mkdirs creates any missing folders so the exporter can write into them. If the folder
        // already exists, nothing changes.
        file.mkdirs();

        // logo del distribuidor
        String pathImagen 		= getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
        // Logo de la Marca
        String pathImagenMarca 	= getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca")+ ".jpg";
        
        datos.setParameter1(prospectos.getNombreCompleto());
        // The address is joined as "Calle, colonia, state". The state is found in two steps: the
        // Municipio value goes through getColoniaEdoCO, and that result is passed to getEstadoCO.
        datos.setParameter2(prospectos.getValue("Calle") + ", " + this.getColoniaCO(prospectos.getValue("Municipio"))+ ", " + this.getEstadoCO(this.getColoniaEdoCO(prospectos.getValue("Municipio"))));
        datos.setParameter3(prospectos.getValue("eMail"));
        
        datos.setParameter4(prospectos.getValue("RFC"));
        datos.setParameter5(prospectos.getValue("Telefono1"));
        // The print date is built as day-month-year joined by hyphens, taken from the base page's
        // current-date helpers.
        datos.setParameter6(getCurrentDay()+"-"+ getCurrentMonth() +"-"+ getCurrentYear());
        datos.setParameter7(prospectos.getValue("Celular"));

        // This fills the vehicle, financing, trade-in and contact parameters. It has to run before
        // clasificarArchivo, which copies every parameter into the report map at that point.
        searchByCotizacionDetalle(datos, cotizaciones, prospectos);

        // Parameters 72 and 73 carry the general disclaimer and the distributor disclaimer, both
        // supplied by the base page.
        datos.setParameter72(getDisclaimer());
        datos.setParameter73(getDisclaimerDistribuidor());

        // The name depends only on the session user, so user 15 always writes Cotizacion15.pdf and
        // each reprint replaces that user's previous file in the folder.
        reporte.setNombreArchivo("Cotizacion" + getSessionValue("IdUsuario"));
        // Argument order matters: the output folder comes first, then the template folder. The
        // folio is read from the loaded quote record, not from the raw request parameter.
        reporte.clasificarArchivo(path, pathTeamplates, prospectos, pathImagen, pathImagenMarca, cotizaciones.getValue("IdCotizacion"), datos);

        getResponseScript().openDesktopPage("Cotizacion a: " + prospectos.getNombreCompleto(), getURL("prospectos/cotizacion/colombia/viewreport.html"));

    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una cadena SQL.
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

	/**
	 * Reads every cotizacionesdetalle row of the quote. Each row is a partida selected by
	 * IdPartida. Partidas 1 and 3 each carry a vehicle plus a financing plan, partidas 2 and 4
	 * carry only a financing plan, and any other id contributes only the shared fields written
	 * after the switch.
	 */
	private String searchByCotizacionDetalle(DatosCotizacion datos, Cotizaciones c, Prospectos p) {
        String s = "";
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The executive shown as the contact is the prospect's owner, found through IdPropietario.
        ejecutivo.search("IdEjecutivo='" + p.getValue("IdPropietario") + "'");
        
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        // The pattern prints at most two decimals, with no grouping and no trailing zeros, so
        // 1250000.0 becomes "1250000" and 2.456 becomes "2.46". The decimal separator follows the
        // JVM's default locale.
        DecimalFormat formateador = new DecimalFormat("###.##");//TODO formateadores segun su uso, considerando el decimal separado más comun entre los otros formatos
        // The schema name comes from the session. Vencimiento is also returned as a yyyy-mm-dd
        // string under the alias VencimientoFormat, and that alias is what gets printed.
        if (command.executeQuery("Select *, Date_Format(Vencimiento, '%Y-%m-%d') AS VencimientoFormat From " + getSessionValue("BaseDeDatos") + ".cotizacionesdetalle Where IdCotizacion='" + c.getValue("IdCotizacion") + "'")) {
            while (command.next()) {
            	switch(command.getInt("IdPartida")){
		            case 1:
		            	datos.setParameter20(command.getString("Financiera"));
		                datos.setParameter21(command.getString("TipoPlan"));
		                // Double.parseDouble throws if a numeric column is null, empty or not a
		                // number. Any such exception ends the page before a report is produced.
		                datos.setParameter22(formateador.format(Double.parseDouble(command.getString("CuotaInicial"))));//decimal
		                datos.setParameter23(formateador.format(Double.parseDouble(command.getString("ValorFinanciar"))));
		                datos.setParameter24(formateador.format(Double.parseDouble(command.getString("Plazo"))));
		                datos.setParameter25(formateador.format(Double.parseDouble(command.getString("Tasa"))));//DECIMAL
		                datos.setParameter26(formateador.format(Double.parseDouble(command.getString("ValorCuotaMensual"))));//DECIMAL
		                datos.setParameter27(formateador.format(Double.parseDouble(command.getString("ValorSeguroMensual"))));
		                datos.setParameter28(formateador.format(Double.parseDouble(command.getString("ValorSeguroAnual"))));	
		                
		                Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
		                // The product is looked up in the brand database. Its IdAuto then selects
		                // the model in the corporate seminuevos catalog, which gives the model
		                // name (parameter 8) and the version name (parameter 9).
		                productos.search("IdProducto='" + command.getString("IdProducto") + "'");
		                
		                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		                autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
		                datos.setParameter8(autos.getValue("Nombre"));
		                datos.setParameter9(productos.getValue("Nombre"));
		                
		                Colores color = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
		                color.search("IdColor='" + command.getString("IdColor") + "'");
		                datos.setParameter10(color.getValue("Nombre"));
		                // Both partida 1 and partida 3 write parameter 79, so the value printed is
		                // the Modelo of whichever of those rows the query returns last.
		                datos.setParameter79(command.getString("Modelo"));
		                
		                datos.setParameter11(formateador.format(Double.parseDouble(command.getString("ValorAuto"))));//falta destripar el dato decimal y poner el signo de peso
		                datos.setParameter12(formateador.format(Double.parseDouble(command.getString("ValorDescuento"))));
		                int valorFinal = command.getInt("ValorAuto")-command.getInt("ValorDescuento");
		                // The printed final price is the stored PrecioFinal column. It is not
		                // computed from ValorAuto and ValorDescuento.
		                datos.setParameter13(formateador.format(Double.parseDouble(command.getString("PrecioFinal"))));
		            break;
		            case 2:
		            	datos.setParameter29(command.getString("Financiera"));
		                datos.setParameter30(command.getString("TipoPlan"));
		                datos.setParameter31(formateador.format(Double.parseDouble(command.getString("CuotaInicial"))));
		                datos.setParameter32(formateador.format(Double.parseDouble(command.getString("ValorFinanciar"))));
		                datos.setParameter33(formateador.format(Double.parseDouble(command.getString("Plazo"))));
		                datos.setParameter34(formateador.format(Double.parseDouble(command.getString("Tasa"))));
		                datos.setParameter35(formateador.format(Double.parseDouble(command.getString("ValorCuotaMensual"))));
		                datos.setParameter36(formateador.format(Double.parseDouble(command.getString("ValorSeguroMensual"))));
		                datos.setParameter37(formateador.format(Double.parseDouble(command.getString("ValorSeguroAnual"))));	
		            break;
		            case 3:
		            	//Viene A
		            	datos.setParameter38(command.getString("Financiera"));
		                datos.setParameter39(command.getString("TipoPlan"));
		                datos.setParameter40(formateador.format(Double.parseDouble(command.getString("CuotaInicial"))));//decimal
		                datos.setParameter41(formateador.format(Double.parseDouble(command.getString("ValorFinanciar"))));
		                datos.setParameter42(formateador.format(Double.parseDouble(command.getString("Plazo"))));
		                datos.setParameter43(formateador.format(Double.parseDouble(command.getString("Tasa"))));//DECIMAL
		                datos.setParameter44(formateador.format(Double.parseDouble(command.getString("ValorCuotaMensual"))));//DECIMAL
		                datos.setParameter45(formateador.format(Double.parseDouble(command.getString("ValorSeguroMensual"))));
		                datos.setParameter46(formateador.format(Double.parseDouble(command.getString("ValorSeguroAnual"))));	
		                
		                Productos productos1 = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
		                // Partida 3 repeats the vehicle lookup of partida 1 but fills parameters
		                // 14 to 19, so two vehicles can appear side by side on the quote.
		                productos1.search("IdProducto='" + command.getString("IdProducto") + "'");
		                
		                Autos autos1 = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		                autos1.search("IdAuto='" + productos1.getValue("IdAuto") + "'");
		                datos.setParameter14(autos1.getValue("Nombre"));
		                datos.setParameter15(productos1.getValue("Nombre"));
		                
		                // Unlike partida 1, this color is read from the corporate database instead
		                // of the brand database.
		                Colores color1 = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
		                color1.search("IdColor='" + command.getString("IdColor") + "'");
		                datos.setParameter16(color1.getValue("Nombre"));
		                datos.setParameter79(command.getString("Modelo"));
		                
		                datos.setParameter17(formateador.format(Double.parseDouble(command.getString("ValorAuto"))));//falta destripar el dato decimal y poner el signo de peso
		                datos.setParameter18(formateador.format(Double.parseDouble(command.getString("ValorDescuento"))));
		                int valorFinal1 = command.getInt("ValorAuto")-command.getInt("ValorDescuento");
		                datos.setParameter19(formateador.format(Double.parseDouble(command.getString("PrecioFinal"))));
		            break;
		            case 4:
		            	datos.setParameter47(command.getString("Financiera"));
		                datos.setParameter48(command.getString("TipoPlan"));
		                datos.setParameter49(formateador.format(Double.parseDouble(command.getString("CuotaInicial"))));
		                datos.setParameter50(formateador.format(Double.parseDouble(command.getString("ValorFinanciar"))));
		                datos.setParameter51(formateador.format(Double.parseDouble(command.getString("Plazo"))));
		                datos.setParameter52(formateador.format(Double.parseDouble(command.getString("Tasa"))));
		                datos.setParameter53(formateador.format(Double.parseDouble(command.getString("ValorCuotaMensual"))));
		                datos.setParameter54(formateador.format(Double.parseDouble(command.getString("ValorSeguroMensual"))));
		                datos.setParameter55(formateador.format(Double.parseDouble(command.getString("ValorSeguroAnual"))));	
		            break;
		            // Rows with any other IdPartida skip straight to the shared fields below.
		            default:
            	}
            	//Todas las partidas tengo estos datos
            	datos.setParameter56(formateador.format(Double.parseDouble(command.getString("Matricula"))));
            	// The shared costs, totals and accessories are rewritten on every row. With rows 1
            	// and 2 present, the printed values come from whichever row is returned last.
            	datos.setParameter57(formateador.format(Double.parseDouble(command.getString("Soat"))));
            	datos.setParameter58(formateador.format(Double.parseDouble(command.getString("SeguroRiesgo"))));
            	datos.setParameter59(formateador.format(Double.parseDouble(command.getString("Total")))); 
                datos.setParameter60(command.getString("AccesoriosA"));
                datos.setParameter61(command.getString("AccesoriosB"));
                datos.setParameter62(command.getString("AccesoriosC"));
                // Accessory prices fill parameters 76 to 78. Each one must hold a number, because
                // it is formatted the same way as the costs.
                datos.setParameter76(formateador.format(Double.parseDouble(command.getString("PrecioAccesoriosA")))); 
                datos.setParameter77(formateador.format(Double.parseDouble(command.getString("PrecioAccesoriosB"))));
                datos.setParameter78(formateador.format(Double.parseDouble(command.getString("PrecioAccesoriosC")))); 
                
	            //Revision para parameter 63 o default
	            if(!"".equals(p.getValue("IdAutoActual"))){
	            	//Obtener la marca de su nombre (Temp, por CD(Catalogo Corporativo))
	            	Autos autos = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
	                // This block runs only when the prospect has a current car. The lookups use
	                // the seminuevo server pool. Otherwise parameters 63 to 68 keep whatever
	                // DatosCotizacion starts with.
	                autos.search("IdAuto='" + p.getValue("IdAutoActual") + "'");
	            	Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
	            	// The trade-in brand is found through the car's IdMarca, not through a column
	            	// of the prospect.
	            	marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
	            	datos.setParameter63(marcas.getValue("Nombre")); //marca
	            	// Mileage comes from the detail row, while the model year and plates come from
	            	// the prospect record.
	            	datos.setParameter64(command.getString("KmAutoActual"));//km
	            	
	            	datos.setParameter65(autos.getValue("Nombre")); //Tipo
	            	
	            	Colores color = new Colores(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
	            	// The trade-in color id is taken from the detail row's IdColorActual.
	            	color.search("IdColor='" + command.getString("IdColorActual") + "'");
	            	datos.setParameter66(color.getValue("Nombre")); //Color
	            	datos.setParameter67(p.getValue("ModeloActual")); //PENDIENTE MODELO
	                datos.setParameter68(p.getValue("Placas")); //Meter placas * 
	            }
                //Datos del contacto.
                datos.setParameter69(ejecutivo.getNombreCompleto()); //ejecutivo/asesorcomercialasignado
                // The contact email is the logged-in user's session email, not the executive's.
                datos.setParameter70(getSessionValue("eMail")); //usuario
                datos.setParameter71(ejecutivo.getValue("Telefono"));//telefonoactual
                // Like the other shared fields, the expiry date is taken from the last row
                // returned.
                datos.setParameter75(command.getString("VencimientoFormat"));//vencimiento
            }
            command.close();
        }
        command.close();
        return s;
    }
}
