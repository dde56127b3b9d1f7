/*
 * Builds and exports PDF sales-order documents for a prospect and its order by filling
 * JasperReports templates with named parameters. Each protected builder follows the same sequence:
 * it stores the destination folder and template path, starts a new parameter map, and reads fields
 * from the prospect and order records and from catalog tables. It then adds a virtualizer and
 * calls generarPDF, which compiles the template, fills it and writes the file. The builders share
 * the reportSource, reportDest and params fields with generarPDF. They also depend on the caller
 * having set nombreArchivo beforehand, because that name becomes the output file name.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.TiposDePersona;
import com.caldedex.web.common.database.caldedex.TiposDeVenta;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * Page helper whose builders each fill a different JRXML layout. It inherits request, session,
 * datasource and system-parameter access from its common base class, which the builders use for
 * every lookup.
 */
public class CreateCotizacionZapataPage extends CALDEDEXCommonCodeUnified{
	/**
	 * Full template path: the folder passed to a builder with that builder's JRXML file name
	 * appended; generarPDF loads it.
	 */
	private String reportSource = "";
	/**
	 * Destination folder from the builder; generarPDF appends the file name and extension to it,
	 * so the folder string must already end with a path separator.
	 */
	private String reportDest = "";
	/**
	 * Template parameters built from scratch by each builder; generarPDF passes this exact map to
	 * the fill step.
	 */
	private Map<String, Object> params = null;
	/**
	 * Base output file name, which must be set before calling a builder. If left at the empty
	 * default, the file is written as just ".pdf" inside reportDest.
	 */
	private String nombreArchivo = "";
	/**
	 * Holds nombreArchivo plus extension, as set by generarPDF, so callers can read the final file
	 * name after generation.
	 */
	private String nombreArchivoExtension = "";
	
	
	/**
	 * Hands the servlet request and response to the base class, which serves the session and
	 * datasource lookups the builders make.
	 */
	public CreateCotizacionZapataPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * Fills the template whose name is appended below, covering dealer, customer, executive,
	 * billing, purchase type, vehicle, trade-in, price, payment method and approval names.
	 * Checkbox-style fields get "X" only for the matching code, and the rest are never put into
	 * the map. Money goes through the JVM default currency format with " pesos" appended. Ends by
	 * generating the PDF.
	 */
	protected void createCotizacionTorresCorzoBMW(String reportDest, 
												  String reportSource,
												  Prospectos prospecto,
												  String imagen,
												  Pedidos pedidos){

		// Lets the fill step keep up to 100 report pages in memory before the rest are held
		// compressed, which limits heap use for large outputs.
		JRGzipVirtualizer fileVirtualizer= new JRGzipVirtualizer( 100 );
		this.reportDest = reportDest;
		// The template path is the caller's folder concatenated directly with the file name, so
		// reportSource must end with a separator.
		this.reportSource = reportSource + "PedidoTorresCorzoBMW.jrxml";
		this.params = new HashMap<String, Object>();
		
		// Currency symbol and grouping follow the server's default locale, not the order's
		// country; createCotizacion alone picks a locale per country.
		NumberFormat nf= NumberFormat.getCurrencyInstance(Locale.getDefault());
		
		params.put("ImagenDistribuidor", imagen);
//		Datos del Distribuidor
		Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
		// Looks up the dealer row by the IdBaseDeDatos session value; its name and concatenated
		// address fill the header parameters.
		distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");			
		params.put("parameter1", distribuidores.getValue("Nombre"));
		params.put("parameter2", distribuidores.getValue("Calle") + " " + distribuidores.getValue("Colonia") + " " + distribuidores.getValue("CodigoPostal") + " " + distribuidores.getValue("Delegacion"));
		params.put("parameter3", pedidos.getDate("FechaBoleto") + "");
//		Datos del Cliente - Prospecto
		params.put("parameter4", prospecto.getNombreCompleto());		
		params.put("parameter5", prospecto.getValue("Oficina1"));
		params.put("parameter6", prospecto.getValue("eMail"));
//		Datos del Ejecutivo de Ventas
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The executive shown is the logged-in user, read from the IdUsuario session value, not
		// any executive stored on the order.
		ejecutivos.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");		
		params.put("parameter7", ejecutivos.getNombreCompleto());
//	  	Datos del Cliente para Facturacion
		params.put("parameter8", prospecto.getNombreCompletoFactura());
		params.put("parameter9", prospecto.getValue("CalleFacturacion"));
		params.put("parameter10", prospecto.getValue("ColoniaFacturacion"));
		params.put("parameter11", prospecto.getValue("CiudadFacturacion"));
		params.put("parameter12", prospecto.getValue("EstadoFacturacion"));
		params.put("parameter13", prospecto.getValue("CPFacturacion"));
		params.put("parameter14", prospecto.getValue("RFCFacturacion"));
		params.put("parameter15", pedidos.getValue("Contacto"));
//		Tipo de Compra
		if(null != pedidos.getValue("TipoDeCompra")) {
			switch(pedidos.getValue("TipoDeCompra")) {
				case "0":
					params.put("parameter16", "X");
					break;
				case "1":
					params.put("parameter17", "X");
					break;
				case "2":
					params.put("parameter18", "X");
					break;	
				case "3":
					params.put("parameter19", "X");
					break;
				case "4":
					params.put("parameter20", "X");
					break;
				case "5":
					params.put("parameter21", "X");
					break;
				}
		}
		params.put("parameter22", pedidos.getValue("ActividadPrincipal"));
		params.put("parameter23", pedidos.getValue("UsoCFDI"));

//		Datos Personales
		ConnectionManager cm = new ConnectionManager(getServerPoolName());        	
        // The marital-status name is looked up by the prospect's IdEstadoCivil and upper-cased. If
        // the query fails or returns no row, the parameter is "" so the template never gets null.
        if( cm.executeQuery("Select Nombre From sicopdb.EstadosCiviles Where IdEstadoCivil='" + sqlText(prospecto.getValue("IdEstadoCivil")) + "'") 
         && cm.next()){
        	params.put("parameter24", cm.getString("Nombre").toUpperCase());
        } else{
        	params.put("parameter24", "");
        }
        // Closes the connection before the catalog lookups below, which open their own
        // datasources.
        cm.close();
        
		params.put("parameter25", prospecto.getValue("RFC"));
		params.put("parameter26", prospecto.getValue("CURP"));
		// A birth date whose raw text contains "1900" is printed as empty; any other value is
		// printed through getDate's string form.
		params.put("parameter27", prospecto.getValue("FechaNacimiento").contains("1900")?"":prospecto.getDate("FechaNacimiento") + "");
//      Datos de la Unidad - Pedido
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search("IdAuto='" + sqlText(pedidos.getValue("IdAuto")) + "'");
		// Products and colors come from the corporate used-car catalog when either the
		// HabilitarMultimarca or HabilitarSeminuevos session flag is on, and from the brand
		// database otherwise. Autos always uses the corporate catalog.
		Productos productos = new Productos(getDatasource(getServerPoolName()), 
					(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase()
		);
		productos.search("IdProducto='" + sqlText(pedidos.getValue("IdProducto")) + "'");		
		params.put("parameter28", autos.getValue("Nombre") + " " + productos.getValue("Nombre"));
		params.put("parameter29", pedidos.getValue("TipoAuto"));
		params.put("parameter30", pedidos.getValue("Serie"));
		params.put("parameter31", pedidos.getValue("NoMotor"));
		params.put("parameter32", pedidos.getValue("VIN"));
		Colores colores = new Colores(getDatasource(getServerPoolName()), 
					(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase()
		);
		colores.search("IdColor='" + sqlText(pedidos.getValue("IdColor")) + "'");		
		// Exterior color name, or "" when the color id matches no row. The interior color is
		// resolved the same way into parameter34 just below.
		params.put("parameter33", colores.isEmpty() ? "":colores.getValue("Nombre"));
		colores = new Colores(getDatasource(getServerPoolName()),  
				  (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase()
		);
		colores.search("IdColor='" + sqlText(pedidos.getValue("IdColorInterior")) + "'");		
		params.put("parameter34", colores.isEmpty() ? "":colores.getValue("Nombre"));
		params.put("parameter35", pedidos.getValue("Modelo"));
//		Tipo de Auto
		if("0".equals(pedidos.getValue("Seminuevo"))) {
			// Vehicle condition ticks parameter36 for "0" or parameter37 for "1". The sale type
			// below follows the same pattern with parameter38 and parameter39, and the trade-in
			// complement with parameter46 and parameter47.
			params.put("parameter36", "X");
		}
		else if ("1".equals(pedidos.getValue("Seminuevo"))) {
			params.put("parameter37", "X");
		}
//		Tipo de Venta
		if("0".equals(pedidos.getValue("Tipo"))){
			params.put("parameter38", "X");
		}
		else if ("1".equals(pedidos.getValue("Tipo"))) {
			params.put("parameter39", "X");
		}
//		Datos del Auto Usado
		params.put("parameter40", pedidos.getValue("MarcaToma"));
		params.put("parameter41", pedidos.getValue("TipoToma"));
		params.put("parameter42", pedidos.getValue("SerieToma"));
		params.put("parameter43", pedidos.getValue("ModeloToma"));
		// Sale and purchase amounts of the trade-in. Its price is bound to parameter66, which sits
		// outside the numeric order of this layout, so the template must declare that exact name.
		params.put("parameter44", nf.format(pedidos.getDouble("Venta")) + " pesos");
		params.put("parameter45", nf.format(pedidos.getDouble("Compra")) + " pesos");
		params.put("parameter66", nf.format(pedidos.getDouble("PrecioDeToma")) + " pesos");
//		Complemento del Auto Usado
		if("0".equals(pedidos.getValue("Complemento"))) {
			params.put("parameter46", "X");
		}
		else if ("1".equals(pedidos.getValue("Complemento"))) {
			params.put("parameter47", "X");
		}

//		Calculo del Precio
		params.put("parameter48", nf.format(pedidos.getDouble("PrecioLista")) + " pesos");
		params.put("parameter49", nf.format(pedidos.getDouble("FSO")) + " pesos");
		params.put("parameter50", nf.format(pedidos.getDouble("Descuento")) + " pesos");
		params.put("parameter51", nf.format(pedidos.getDouble("Bono")) + " pesos");
		params.put("parameter52", nf.format(pedidos.getDouble("TotalAFacturar")) + " pesos");
		// Payment-method codes "1", "2", "3", "4", "28" and "99" tick parameter53 to parameter58
		// in that order; for example "28" ticks parameter57. Any other code leaves all six absent.
		if(null != pedidos.getValue("MetodoDePago")) {
			switch(pedidos.getValue("MetodoDePago")) {
				case "1":
					params.put("parameter53", "X");
					break;
				case "2":
					params.put("parameter54", "X");
					break;
				case "3":
					params.put("parameter55", "X");
					break;	
				case "4":
					params.put("parameter56", "X");
					break;
				case "28":
					params.put("parameter57", "X");
					break;
				case "99":
					params.put("parameter58", "X");
					break;
			}
		}
//		Comentarios
		params.put("parameter59", prospecto.getValue("Observaciones"));
		// Names of the approving managers are copied as stored on the order, with no lookup.
		params.put("parameter60", pedidos.getValue("GteGral"));
		params.put("parameter61", pedidos.getValue("GteAdmin"));
		params.put("parameter62", pedidos.getValue("GteVentas"));
		params.put("parameter63", pedidos.getValue("FyI"));
		params.put("parameter64", pedidos.getValue("EmbajadorMarca"));
// 		Aprobacion de Venta
		params.put("parameter65", pedidos.getValue("GteSeminuevos"));
		
		// Registers the virtualizer under JasperReports' reserved parameter name so the fill step
		// uses it.
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);

		generarPDF(".pdf");
	}
	
	
	/**
	 * Fills the template named below with a wider form. It adds first-contact origin, billing
	 * person type, up to three distinct phones with their types, education level, CFDI usage name,
	 * credit-type checkboxes and three scheduled payments. Money is formatted with the
	 * default-locale currency and no suffix.
	 */
	protected void createCotizacionTorresCorzo(String reportDest, 
													String reportSource,
													Prospectos prospecto,
													String imagen,
													Pedidos pedidos){
		
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
		this.reportDest = reportDest;
		// Template path built as in the other builders: the caller's folder followed by this
		// layout's file name.
		this.reportSource = reportSource+"PedidoTorresCorzo.jrxml";
		this.params = new HashMap<String, Object>();
		
		NumberFormat nf= NumberFormat.getCurrencyInstance(Locale.getDefault());
		
		params.put("ImagenDistribuidor", imagen);		
		
		Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
		// Dealer row for the session's IdBaseDeDatos; unlike the first builder, its phone numbers
		// go into parameter3.
		distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");			
		params.put("parameter1", distribuidores.getValue("Nombre"));
		params.put("parameter2", distribuidores.getValue("Calle") + " " + distribuidores.getValue("Colonia") + " " + distribuidores.getValue("CodigoPostal") + " " + distribuidores.getValue("Delegacion"));
		params.put("parameter3", distribuidores.getValue("Telefonos"));
		params.put("parameter4", pedidos.getDate("FechaBoleto") + "");
		params.put("parameter5", pedidos.getValue("IdDms"));
		params.put("parameter6", prospecto.getValue("IdProspecto"));
		params.put("parameter7", prospecto.getNombreCompleto());
		params.put("parameter8", "");
		params.put("parameter9", prospecto.getDate("PrimerContacto") + "");
		// Resolves the prospect's first-contact type id and billing person type id to display
		// names through two separate catalog lookups.
		TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
		contacto.search("IdTipoPrimerContacto='" + sqlText(prospecto.getValue("IdTipoPrimerContacto")) + "'");
		params.put("parameter10", contacto.getValue("Nombre"));
		TiposDePersona dePersona = new TiposDePersona(getDatasource(getServerPoolName()), getCorporateDatabase());
		dePersona.search("IdTipoPersona='" + sqlText(prospecto.getValue("IdTipoPersonaFacturacion")) + "'");
		params.put("parameter11", dePersona.getValue("Nombre"));
		// Billing name parts are joined with single spaces, so empty parts leave doubled spaces
		// rather than being skipped.
		params.put("parameter12", prospecto.getValue("NombreFactura") + " " + prospecto.getValue("SegundoNombreFactura") + " " + prospecto.getValue("PaternoFactura") + " " + prospecto.getValue("MaternoFactura"));
		params.put("parameter13", prospecto.getValue("CalleFacturacion") + " " + prospecto.getValue("CalleNoFacturacion") + " " + prospecto.getValue("CalleNoIntFacturacion"));
		params.put("parameter14", prospecto.getValue("ColoniaFacturacion"));
		params.put("parameter15", prospecto.getValue("EstadoFacturacion"));
		// Primary phone: the first non-empty of Oficina1, Oficina2, Telefono1 and Telefono2, in
		// that order, or "" when all four are empty.
		String tel1 = !prospecto.getValue("Oficina1").isEmpty()?prospecto.getValue("Oficina1"):!prospecto.getValue("Oficina2").isEmpty()?prospecto.getValue("Oficina2"):!prospecto.getValue("Telefono1").isEmpty()?prospecto.getValue("Telefono1"):!prospecto.getValue("Telefono2").isEmpty()?prospecto.getValue("Telefono2"):"";
		// Second phone: the first non-empty field, in the same order, whose value differs from
		// tel1. For example, with Oficina1 "", Oficina2 "555", Telefono1 "555" and Telefono2
		// "777", tel1 is "555" and tel2 is "777", because the duplicate in Telefono1 is skipped.
		String tel2 = !prospecto.getValue("Oficina1").isEmpty() && !tel1.equals(prospecto.getValue("Oficina1"))?prospecto.getValue("Oficina1"):!prospecto.getValue("Oficina2").isEmpty() && !tel1.equals(prospecto.getValue("Oficina2"))?prospecto.getValue("Oficina2"):!prospecto.getValue("Telefono1").isEmpty() && !tel1.equals(prospecto.getValue("Telefono1"))?prospecto.getValue("Telefono1"):!prospecto.getValue("Telefono2").isEmpty() && !tel1.equals(prospecto.getValue("Telefono2"))?prospecto.getValue("Telefono2"):"";
		// Third phone: the first non-empty value equal to neither tel1 nor tel2. In the example
		// above no such value is left, so tel3 is "".
		String tel3 = !prospecto.getValue("Oficina1").isEmpty() && !tel2.equals(prospecto.getValue("Oficina1"))					&& !tel1.equals(prospecto.getValue("Oficina1"))?prospecto.getValue("Oficina1"):!prospecto.getValue("Oficina2").isEmpty() && !tel2.equals(prospecto.getValue("Oficina2")) && !tel1.equals(prospecto.getValue("Oficina2"))?prospecto.getValue("Oficina2"):!prospecto.getValue("Telefono1").isEmpty() && !tel2.equals(prospecto.getValue("Telefono1")) && !tel1.equals(prospecto.getValue("Telefono1"))?prospecto.getValue("Telefono1"):!prospecto.getValue("Telefono2").isEmpty() && !tel2.equals(prospecto.getValue("Telefono2"))	&& !tel1.equals(prospecto.getValue("Telefono2"))?prospecto.getValue("Telefono2"):"";
		// The type label for each chosen phone comes from whichever stored field holds that same
		// number; see getTypeTelephone.
		params.put("parameter86", getTypeTelephone( tel1, prospecto));
		params.put("parameter16", tel1);                                                                 
		params.put("parameter17", prospecto.getValue("CPFacturacion"));
		params.put("parameter18", prospecto.getValue("MunicipioFacturacion"));
		params.put("parameter19", prospecto.getValue("eMail"));
		params.put("parameter85", prospecto.getValue("eMailOficina"));
		// The "EXT." label is printed only when an extension exists, so a form without Ext1 shows
		// neither label nor number.
		params.put("parameter87", "".equals(prospecto.getValue("Ext1"))?"":"EXT.");
		params.put("parameter20", prospecto.getValue("Ext1"));
		params.put("parameter88", getTypeTelephone( tel2, prospecto));
		params.put("parameter21", tel2);
		params.put("parameter89", getTypeTelephone( tel3, prospecto));
		params.put("parameter22", tel3);
		params.put("parameter23", prospecto.getValue("genero"));		

		ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if( cm.executeQuery("Select Nombre From sicopdb.EstadosCiviles Where IdEstadoCivil='" + sqlText(prospecto.getValue("IdEstadoCivil")) + "'") 
         && cm.next()){
        	params.put("parameter24", cm.getString("Nombre").toUpperCase());
        } else{
        	params.put("parameter24", "");
        }
        cm.close();
        // A fresh manager is needed here because the previous one was closed after the
        // marital-status query.
        cm = new ConnectionManager(getServerPoolName());
        String escolaridad = "";
        // Only active education levels are matched. If several rows share the id, the first one in
        // name order wins; with no row, escolaridad stays "".
        if (cm.executeQuery("Select * from sicopdb.escolaridad where IdNivel='"+sqlText(pedidos.getValue("Escolaridad"))+"' "
        	  	+ "And activo = 1 order by nombre")
        ) {
        	if (cm.next()) {
        		escolaridad = cm.getString("Nombre");
        	}
        }
        cm.close();
        params.put("parameter25", escolaridad);
        // Same birth-date rule as the first builder: text containing "1900" prints as empty.
        params.put("parameter26", prospecto.getValue("FechaNacimiento").contains("1900")?"":prospecto.getDate("FechaNacimiento") + "");
		params.put("parameter27", pedidos.getValue("LugarNacimiento"));
		params.put("parameter28", pedidos.getValue("ActividadPrincipal"));
		// RFC and CURP prefer the billing values and fall back to the personal ones when the
		// billing field is empty.
		params.put("parameter29", prospecto.isEmpty("RFCFacturacion") ? prospecto.getValue("RFC"):prospecto.getValue("RFCFacturacion"));
		params.put("parameter30", prospecto.isEmpty("CURPFacturacion") ? prospecto.getValue("CURP"):prospecto.getValue("CURPFacturacion"));
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search("IdAuto='" + sqlText(pedidos.getValue("IdAuto")) + "'");
		// Catalog chosen by the same session-flag rule as in the first builder.
		Productos productos = new Productos(getDatasource(getServerPoolName()), (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase());
		productos.search("IdProducto='" + sqlText(pedidos.getValue("IdProducto")) + "'");		
		Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		marcas.search("IdMarca='" + sqlText(autos.getValue("IdMarca")) + "'");
		params.put("parameter31", autos.getValue("Nombre") + " " + productos.getValue("Nombre"));
		// Labels the unit new or used from the session flag, not from the order's own Seminuevo
		// field.
		params.put("parameter32", getSessionBoolean("HabilitarSeminuevos") ? "Semi Nuevo" : "Nuevo");
		Colores colores = new Colores(getDatasource(getServerPoolName()), (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase());
		colores.search("IdColor='" + sqlText(pedidos.getValue("IdColor")) + "'");		
		params.put("parameter33", colores.isEmpty() ? "":colores.getValue("Nombre"));
		params.put("parameter34", pedidos.getValue("Modelo"));
		params.put("parameter35", pedidos.getValue("Vin"));
		params.put("parameter36", pedidos.getValue("Importado"));
		TiposDeVenta tiposDeVenta = new TiposDeVenta(getDatasource(getServerPoolName()), getBrandDatabase());
		tiposDeVenta.search("IdTipoDeVenta='" + sqlText(prospecto.getValue("IdTipoDeVenta")) + "'");		
		params.put("parameter37", tiposDeVenta.getValue("Nombre"));
		// The amounts below are formatted as currency; getDouble supplies the number for each
		// order field.
		params.put("parameter38", nf.format(pedidos.getDouble("PrecioFactura")));
		params.put("parameter39", nf.format(pedidos.getDouble("Enganche")));
		params.put("parameter40", nf.format(pedidos.getDouble("Excedente")));
		params.put("parameter41", nf.format(pedidos.getDouble("Subcidio")));
		params.put("parameter42", nf.format(pedidos.getDouble("Gasolina")));
		params.put("parameter43", nf.format(pedidos.getDouble("Accesorios")));
		params.put("parameter44", nf.format(pedidos.getDouble("Traslado")));
		params.put("parameter45", nf.format(pedidos.getDouble("LavadoPrevia")));
		params.put("parameter46", nf.format(pedidos.getDouble("Seminuevo")));
		params.put("parameter47", nf.format(pedidos.getDouble("PortPlacas")));
		params.put("parameter48", nf.format(pedidos.getDouble("Rebate")));
		params.put("parameter49", pedidos.getValue("MetodoPago"));
		// The CFDI usage code is translated to its name. The parameter is "" when the query fails
		// or finds no row, and the manager is closed before the value is used.
		ConnectionManager manager = getConnectionManager(getServerPoolName());
		String value = "";
		if(manager.executeQuery("Select IdUsoCFDI, Nombre From sicopdb.UsodelCFDI Where IdUsoCFDI='" + sqlText(pedidos.getValue("UsoCFDI")) + "'")
		&& manager.next()){
			value = manager.getString("Nombre");
		}
		manager.close();
		params.put("parameter50", value);
		params.put("parameter51", pedidos.getValue("FormaPago"));
		params.put("parameter52", pedidos.getValue("NombreBanco"));
		params.put("parameter53", pedidos.getValue("DigitosCuenta"));
		params.put("parameter54", pedidos.getValue("GarantiaExtendida"));
		params.put("parameter55", pedidos.getValue("Contacto"));
		params.put("parameter56", pedidos.getValue("AccesoriosVendidos"));
		// Credit-type codes "0" to "3" fill parameter57 to parameter60, and "4" to "6" fill
		// parameter75 to parameter77. Each box gets "X" or "", so every key is always present.
		params.put("parameter57", "0".equals(pedidos.getValue("TipoDeCredito")) ? "X":"");
		params.put("parameter58", "1".equals(pedidos.getValue("TipoDeCredito")) ? "X":"");
		params.put("parameter59", "2".equals(pedidos.getValue("TipoDeCredito")) ? "X":"");
		params.put("parameter60", "3".equals(pedidos.getValue("TipoDeCredito")) ? "X":"");
		params.put("parameter61", nf.format(pedidos.getDouble("Enganche1")));
		params.put("parameter62", nf.format(pedidos.getDouble("SeguroCC")));
		params.put("parameter63", nf.format(pedidos.getDouble("PagoInicial")));
		// An empty payment date prints as "" instead of the formatted date; the amounts below are
		// always formatted, even when zero.
		params.put("parameter64", pedidos.isEmpty("FechaPago1") ? "":pedidos.getDate("FechaPago1") + "");
		params.put("parameter65", pedidos.isEmpty("FechaPago2") ? "":pedidos.getDate("FechaPago2") + "");
		params.put("parameter66", pedidos.isEmpty("FechaPago3") ? "":pedidos.getDate("FechaPago3") + "");
		params.put("parameter67", nf.format(pedidos.getDouble("MontoPago1")));
		params.put("parameter68", nf.format(pedidos.getDouble("MontoPago2")));
		params.put("parameter69", nf.format(pedidos.getDouble("MontoPago3")));
		// Sale-type codes "0" to "3" each tick one of parameter70 to parameter73, with "" for the
		// rest.
		params.put("parameter70", "0".equals(pedidos.getValue("Tipo")) ? "X":"");
		params.put("parameter71", "1".equals(pedidos.getValue("Tipo")) ? "X":"");
		params.put("parameter72", "2".equals(pedidos.getValue("Tipo")) ? "X":"");
		params.put("parameter73", "3".equals(pedidos.getValue("Tipo")) ? "X":"");
		params.put("parameter74", pedidos.getValue("ReferenciaDeCredito"));
		params.put("parameter75", "4".equals(pedidos.getValue("TipoDeCredito")) ? "X":"");
		params.put("parameter76", "5".equals(pedidos.getValue("TipoDeCredito")) ? "X":"");
		params.put("parameter77", "6".equals(pedidos.getValue("TipoDeCredito")) ? "X":"");
		params.put("parameter78", pedidos.getValue("Cliente"));
		params.put("parameter79", pedidos.getValue("Ejecutivo"));
		params.put("parameter80", pedidos.getValue("CoordVF"));
		params.put("parameter81", pedidos.getValue("GteVentas"));
		params.put("parameter82", pedidos.getValue("GteComercial"));
		params.put("parameter83", pedidos.getValue("Otras"));
		params.put("parameter84", prospecto.getValue("Observaciones"));
		// Virtualizer registered last, under the reserved key, before the PDF is produced.
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
		generarPDF(".pdf");
	}
	
	/**
	 * Fills the template named below using short descriptive parameter names instead of numbered
	 * ones. It adds a generation timestamp, vehicle data taken from dealer inventory or from
	 * catalogs, price totals, fixed zero extras and an optional financial-institution name.
	 */
	protected void createCotizacionDalton(String reportDest, 
			  String reportSource,
			  Prospectos prospecto,
			  String imagen,
			  Pedidos pedidos){
		
		// Same in-memory page limit as the other builders.
		JRGzipVirtualizer fileVirtualizer= new JRGzipVirtualizer( 100 );
		this.reportDest = reportDest;
		this.reportSource = reportSource + "PedidoDalton.jrxml";
		this.params = new HashMap<String, Object>();
		
		
		// This layout takes the dealer image under the key "logo" instead of "ImagenDistribuidor".
		params.put("logo", imagen);				
		// Only the first non-empty phone, in the order Oficina1, Oficina2, Telefono1, Telefono2,
		// is printed in this layout.
		String tel1 = !prospecto.getValue("Oficina1").isEmpty()?prospecto.getValue("Oficina1"):!prospecto.getValue("Oficina2").isEmpty()?prospecto.getValue("Oficina2"):!prospecto.getValue("Telefono1").isEmpty()?prospecto.getValue("Telefono1"):!prospecto.getValue("Telefono2").isEmpty()?prospecto.getValue("Telefono2"):"";
		
//		Datos del Distribuidor
		Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
		// Only the dealer's name is used here; address fields are not read.
		distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");			
		params.put("distribuidor", distribuidores.getValue("Nombre"));

//		Datos del Pedido
		params.put("fecha", pedidos.getValue("FechaBoleto"));
		
//		Obtener la fecha y hora actual
		Date fechaActual = new Date();
		// Generation time formatted with the default locale; it is recorded when the PDF is built,
		// not when the order was made.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
		String fechaFormateada = formatoFecha.format(fechaActual);
		params.put("fechaHora", fechaFormateada);		
	
		
//		Datos del Ejecutivo de Ventas
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The executive shown is the logged-in user from the IdUsuario session value.
		ejecutivos.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");		
		params.put("ejecutivo", ejecutivos.getNombreCompleto());
		
//		Datos del Cliente - Prospecto y Cliente Factura
		params.put("prospecto", prospecto.getNombreCompleto());		
		// Origin is the display name of the prospect's first-contact type, read from the brand
		// database.
		TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
		contacto.search("IdTipoPrimerContacto='" + sqlText(prospecto.getValue("IdTipoPrimerContacto")) + "'");
		params.put("origen", contacto.getValue("Nombre"));
		params.put("clienteF", prospecto.getValue("NombreFactura") + " " + prospecto.getValue("SegundoNombreFactura") + " " + prospecto.getValue("PaternoFactura") + " " + prospecto.getValue("MaternoFactura"));
		params.put("domicilio", prospecto.getValue("CalleFacturacion") + " " + prospecto.getValue("CalleNoFacturacion"));
		params.put("colonia", prospecto.getValue("ColoniaFacturacion"));
		params.put("cp", prospecto.getValue("CPFacturacion"));		
		params.put("telefono", tel1);
		params.put("rfc", prospecto.getValue("RFC"));
		
//      Del auto del Pedido
		if("1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos")) && !pedidos.isEmpty("Vin")) {
			// Reached only when the CambiosDaltonNuevos system parameter is "1" and the order has
			// a Vin. The vehicle description then comes from the dealer's inventory row whose
			// NoSerie equals that Vin. If no row matches, auto, modelo, version and color are
			// never put into the map.
			ConnectionManager manager = new ConnectionManager(getServerPoolName());
			if(manager.executeQuery("select * from "+getDealerDatabase()+".inventario where NoSerie='"+sqlText(pedidos.getValue("Vin"))+"';") && manager.next()) {
				params.put("auto", manager.getString("autoSugerido"));
				params.put("modelo",pedidos.getValue("Modelo"));
				params.put("version", manager.getString("versionSugerida"));
				params.put("color", manager.getString("colorSugerido"));
			}
			manager.close();
		} else {
			// Otherwise the vehicle name, version and color are resolved from the catalogs, with
			// the product and color catalog chosen by the session-flag rule.
			Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
			autos.search("IdAuto='" + sqlText(pedidos.getValue("IdAuto")) + "'");
			Productos productos = new Productos(getDatasource(getServerPoolName()), 
				(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase());
			productos.search("IdProducto='" + sqlText(pedidos.getValue("IdProducto")) + "'");
			Colores colores = new Colores(getDatasource(getServerPoolName()), 
				(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase());
			colores.search("IdColor='" + sqlText(pedidos.getValue("IdColor")) + "'");
			params.put("auto", autos.getValue("Nombre"));
			params.put("modelo",pedidos.getValue("Modelo"));
			params.put("version", productos.getValue("Nombre"));
			params.put("color", colores.getValue("Nombre"));
		}
		// clienteSap is copied directly from the order's IdCaldedex field.
		params.put("clienteSap", pedidos.getValue("IdCaldedex"));
		
		// The total is the sum of the two numeric fields. For example, PrecioNeto 250000 and IVA
		// 40000 give 290000, which the "#,##0.00" pattern renders as "290,000.00" under a locale
		// that groups with commas.
		double total = pedidos.getDouble("PrecioNeto") + pedidos.getDouble("IVA");
		params.put("vin", pedidos.getValue("VIN"));

		DecimalFormat formatoDecimal = new DecimalFormat("#,##0.00");
		// The net price and tax are parsed from their raw text, with an empty value treated as
		// "0.0". Text that is not numeric makes Double.parseDouble throw NumberFormatException.
		params.put("precioNeto", formatoDecimal.format(Double.parseDouble(pedidos.isEmpty("PrecioNeto") ? "0.0":pedidos.getValue("PrecioNeto"))));
		params.put("iva", formatoDecimal.format(Double.parseDouble(pedidos.isEmpty("IVA") ? "0.0":pedidos.getValue("IVA"))));
		params.put("total", formatoDecimal.format(total));
		// These charges are always sent as the literal "0.0", and insurer fields as "", whatever
		// the order holds.
		params.put("seguro", "0.0");
		params.put("placasTenencia", "0.0");
		params.put("apertCredito", "0.0");
		params.put("sumaAcc", "0.0");
		params.put("extencionGarantia", "0.0");
		params.put("certReparacion", "0.0");
		params.put("precioVenta", formatoDecimal.format(total));
		params.put("aseguradora", "");
		params.put("tipoSeguro", "");
		// The institution name stays "" unless all three conditions hold: the order has a
		// TipoFinanciacion, a second Habilitar system parameter is "1", and the prospect's
		// IdTipoDeCompra equals the fixed code tested below.
		String institucion = "";
		if(!pedidos.isEmpty("TipoFinanciacion") && "1".equals(getParametroDeSistema("Habilitar", "DispositionsToyota"))) {
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			// Looks up the financial institution whose id is the order's TipoFinanciacion, in the
			// brand database.
			if(connectionManager.executeQuery("SELECT Nombre, IdTipoDeCompra FROM "+getBrandDatabase()+".institucionesfinancieras WHERE IdInstitucionFinanciera='"+sqlText(pedidos.getValue("TipoFinanciacion"))+"';") && connectionManager.next()) {
				// The name is kept only for that one purchase-type code; any other purchase type
				// leaves arrendadora empty even when the row exists.
				if("104TC00001".equals(prospecto.getValue("IdTipoDeCompra"))) {
					institucion = connectionManager.getString("Nombre");
				}
			}
			connectionManager.close();
		}
		params.put("arrendadora", institucion);
		params.put("montofinancimiento", pedidos.getValue("MontoFinanciamiento"));
		// Payment form is the name of the prospect's purchase type, looked up in the brand
		// database.
		TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
		tiposDeCompra.search("IdTipoDeCompra='" + sqlText(prospecto.getValue("IdTipoDeCompra")) + "'");
		params.put("formaPago", tiposDeCompra.getValue("Nombre"));
		params.put("observaciones", prospecto.getValue("Observaciones"));
		params.put("referencia", pedidos.getValue("Referencia"));
		params.put("ventanilla", pedidos.getValue("Ventanilla"));
		params.put("clabe", pedidos.getValue("Clabe"));
		params.put("deoisitosreferencia", pedidos.getValue("Depositoreferencia"));
		params.put("fechaHoraConfirmacion", "");
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
		// Confirmation time is always blank; the virtualizer is added and the PDF generated as in
		// the other builders.
		generarPDF(".pdf");
	}
	
	/**
	 * Returns a label for a phone number by finding which prospect field holds it. The fields are
	 * checked in the order Oficina1, Oficina2, Telefono1, Telefono2, Celular, and the matching
	 * TelefonoTipo0 to TelefonoTipo4 code is read. If the same number is stored twice, the earlier
	 * field's type wins.
	 */
	private String getTypeTelephone(String phone,Prospectos prospectos) {
		String type = "";
		// An empty phone skips the matching, so the type stays "" and the switch returns "".
		if(!"".equals(phone)) {
			if(phone.equals(prospectos.getValue("Oficina1"))) {
				type = prospectos.getValue("TelefonoTipo0");
			} else if(phone.equals(prospectos.getValue("Oficina2"))) {
				type = prospectos.getValue("TelefonoTipo1");
			} else if(phone.equals(prospectos.getValue("Telefono1"))) {
				type = prospectos.getValue("TelefonoTipo2");
			} else if(phone.equals(prospectos.getValue("Telefono2"))) {
				type = prospectos.getValue("TelefonoTipo3");
			} else if(phone.equals(prospectos.getValue("Celular"))) {
				type = prospectos.getValue("TelefonoTipo4");
			}
		}
		// Type codes map as "1" to Casa, "2" to Oficina and "0" to Móvil; an unmatched phone or
		// any other code gives "".
		switch(type) {			
			case "1":
				return "Casa";
			case "2": 
				return "Oficina";
			case "0":
				return "Móvil";
			default:
				return "";				
		}   
	}
	
	
	/**
	 * Fills the order template chosen by the NuevoPedidoZapata system parameter. It covers dealer,
	 * executive, billing and delivery contacts, the ordered vehicle, a trade-in vehicle, amounts
	 * in the order's country currency, credit details and, in used-car mode, financing and tax
	 * labels.
	 */
	protected void createCotizacion(String reportDest, 
									String reportSource,
									Prospectos prospecto,
									String imagen,
									Pedidos pedidos){
		
		// Same in-memory page limit as the other builders.
		JRGzipVirtualizer fileVirtualizer= new JRGzipVirtualizer( 100 );
		this.reportDest = reportDest;
		// When NuevoPedidoZapata is "1" the newer template file is used; any other value,
		// including absent, uses the older one. The same flag is tested again below to pick the
		// matching parameter layout.
		if("1".equals(getParametroDeSistema("Habilitar", "NuevoPedidoZapata"))){
			String path = reportSource + "PedidoZapataNuevo.jrxml";
			this.reportSource = path;
		}else{
			this.reportSource = reportSource+"PedidoZapata.jrxml";	
		}
		
		// A fresh map is required so keys from a previous call on this object never leak into the
		// report.
		this.params = new HashMap<String, Object>();
		
		Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");			
		// In this layout the dealer name is bound to parameter68, apart from the numbered
		// sequence.
		params.put("parameter68", distribuidores.getValue("Nombre"));
		
		params.put("ImagenDistribuidor", imagen);
		params.put("parameter1", pedidos.getValue("IdDms"));
		params.put("parameter2", pedidos.getValue("FechaBoleto"));
		
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");		
		// Executive number and full name come from the logged-in user's executive row.
		params.put("parameter3", ejecutivos.getValue("NumeroRCN"));
		params.put("parameter4", ejecutivos.getNombreCompleto());
		params.put("parameter5", pedidos.getValue("IdCaldedex"));
		
		// tel1, tel2 and tel3 are the first three distinct non-empty phones, chosen by the same
		// rules as in the wider form builder.
		String tel1 = !prospecto.getValue("Oficina1").isEmpty()?prospecto.getValue("Oficina1"):!prospecto.getValue("Oficina2").isEmpty()?prospecto.getValue("Oficina2"):!prospecto.getValue("Telefono1").isEmpty()?prospecto.getValue("Telefono1"):!prospecto.getValue("Telefono2").isEmpty()?prospecto.getValue("Telefono2"):"";
		String tel2 = !prospecto.getValue("Oficina1").isEmpty() && !tel1.equals(prospecto.getValue("Oficina1"))?prospecto.getValue("Oficina1"):!prospecto.getValue("Oficina2").isEmpty() && !tel1.equals(prospecto.getValue("Oficina2"))?prospecto.getValue("Oficina2"):!prospecto.getValue("Telefono1").isEmpty() && !tel1.equals(prospecto.getValue("Telefono1"))?prospecto.getValue("Telefono1"):!prospecto.getValue("Telefono2").isEmpty() && !tel1.equals(prospecto.getValue("Telefono2"))?prospecto.getValue("Telefono2"):"";
		String tel3 = !prospecto.getValue("Oficina1").isEmpty() && !tel2.equals(prospecto.getValue("Oficina1")) && !tel1.equals(prospecto.getValue("Oficina1"))?prospecto.getValue("Oficina1"):!prospecto.getValue("Oficina2").isEmpty() && !tel2.equals(prospecto.getValue("Oficina2")) && !tel1.equals(prospecto.getValue("Oficina2"))?prospecto.getValue("Oficina2"):!prospecto.getValue("Telefono1").isEmpty() && !tel2.equals(prospecto.getValue("Telefono1")) && !tel1.equals(prospecto.getValue("Telefono1"))?prospecto.getValue("Telefono1"):!prospecto.getValue("Telefono2").isEmpty() && !tel2.equals(prospecto.getValue("Telefono2")) && !tel1.equals(prospecto.getValue("Telefono2"))?prospecto.getValue("Telefono2"):"";
		
		// Must agree with the template choice above: the newer template expects the full billing
		// name in parameter6 and takes its second address block from the prospect's billing data.
		if( "1".equals(getParametroDeSistema( "Habilitar", "NuevoPedidoZapata" ) )) {
			// The second block, parameter20 to parameter32, repeats the billing address. The
			// exterior and interior numbers are split into parameter29 and parameter70.
			params.put("parameter6", prospecto.getValue("NombreFactura") + " " + prospecto.getValue("SegundoNombreFactura") + " " + prospecto.getValue("PaternoFactura") + " " + prospecto.getValue("MaternoFactura"));
			params.put("parameter7", prospecto.getValue("PaternoFactura"));
			params.put("parameter8", prospecto.getValue("MaternoFactura"));
			params.put("parameter9", prospecto.getValue("CalleFacturacion"));
			params.put("parameter10", prospecto.getValue("ColoniaFacturacion"));
			params.put("parameter11", prospecto.getValue("EstadoFacturacion"));
			params.put("parameter12", tel1);
			params.put("parameter13", tel2);
			params.put("parameter14", prospecto.getValue("eMail"));
			params.put("parameter15", prospecto.getValue("RFCFacturacion"));
			params.put("parameter16", prospecto.getValue("CalleNoFacturacion") + "  " +prospecto.getValue("CalleNoIntFacturacion"));
			params.put("parameter17", prospecto.getValue("CiudadFacturacion"));
			params.put("parameter18", prospecto.getValue("CPFacturacion"));
			params.put("parameter19", tel3);		
			params.put("parameter20", pedidos.getValue("Nombre") + " " + pedidos.getValue("SegundoNombre"));
			params.put("parameter21", pedidos.getValue("Paterno"));
			params.put("parameter22", pedidos.getValue("Materno"));
			params.put("parameter23", prospecto.getValue("CalleFacturacion"));
			params.put("parameter24", prospecto.getValue("ColoniaFacturacion"));
			params.put("parameter25", prospecto.getValue("EstadoFacturacion"));
			params.put("parameter26", tel1);
			params.put("parameter27", tel2);
			params.put("parameter28", prospecto.getValue("eMail"));
			params.put("parameter29", prospecto.getValue("CalleNoFacturacion"));
			params.put("parameter70", prospecto.getValue("CalleNoIntFacturacion"));
			params.put("parameter30", prospecto.getValue("MunicipioFacturacion"));
			params.put("parameter31", prospecto.getValue("CPFacturacion"));
			params.put("parameter32", tel3);
		} else {
			// The older layout puts only the given names in parameter6. Its second block takes the
			// address from the order's own Calle, Colonia, Estado, CalleNo, Ciudad and CP fields.
			params.put("parameter6", prospecto.getValue("NombreFactura") + " " + prospecto.getValue("SegundoNombreFactura"));
			params.put("parameter7", prospecto.getValue("PaternoFactura"));
			params.put("parameter8", prospecto.getValue("MaternoFactura"));
			params.put("parameter9", prospecto.getValue("CalleFacturacion"));
			params.put("parameter10", prospecto.getValue("ColoniaFacturacion"));
			params.put("parameter11", prospecto.getValue("EstadoFacturacion"));
			params.put("parameter12", tel1);
			params.put("parameter13", tel2);
			params.put("parameter14", prospecto.getValue("eMail"));
			params.put("parameter15", prospecto.getValue("RFCFacturacion"));
			params.put("parameter16", prospecto.getValue("CalleNoFacturacion") + "  " +prospecto.getValue("CalleNoIntFacturacion"));
			params.put("parameter17", prospecto.getValue("CiudadFacturacion"));
			params.put("parameter18", prospecto.getValue("CPFacturacion"));
			params.put("parameter19", tel3);		
			params.put("parameter20", pedidos.getValue("Nombre") + " " + pedidos.getValue("SegundoNombre"));
			params.put("parameter21", pedidos.getValue("Paterno"));
			params.put("parameter22", pedidos.getValue("Materno"));
			params.put("parameter23", pedidos.getValue("Calle"));
			params.put("parameter24", pedidos.getValue("Colonia"));
			params.put("parameter25", pedidos.getValue("Estado"));
			params.put("parameter26", tel1);
			params.put("parameter27", tel2);
			params.put("parameter28", prospecto.getValue("eMail"));
			params.put("parameter29", pedidos.getValue("CalleNo") + "  " + pedidos.getValue("CalleNoInt"));
			params.put("parameter30", pedidos.getValue("Ciudad"));
			params.put("parameter31", pedidos.getValue("CP"));
			params.put("parameter32", tel3);		
		}
		
		
		// Resolves the ordered vehicle's model, version and brand. Brand uses the auto's IdMarca
		// through the used-car server datasource.
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search("IdAuto='" + sqlText(pedidos.getValue("IdAuto")) + "'");
		Productos productos = new Productos(getDatasource(getServerPoolName()), (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase());
		productos.search("IdProducto='" + sqlText(pedidos.getValue("IdProducto")) + "'");		
		
		Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		marcas.search("IdMarca='" + sqlText(autos.getValue("IdMarca")) + "'");		
		
		// Each catalog value prints as "" when its lookup found no row, so missing catalog entries
		// never reach the template as stale data.
		params.put("parameter33", marcas.isEmpty() ? "":marcas.getValue("Nombre"));
		params.put("parameter34", autos.isEmpty() ? "":autos.getValue("Nombre"));
		params.put("parameter35", pedidos.getValue("TipoAuto"));
		// The interior color is resolved first into parameter36; the exterior color is resolved
		// into parameter42 after the variable is reassigned below.
		Colores colores = new Colores(getDatasource(getServerPoolName()), (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase());
		colores.search("IdColor='" + sqlText(pedidos.getValue("IdColorInterior")) + "'");
		
		params.put("parameter36", colores.isEmpty() ? "":colores.getValue("Nombre"));
		params.put("parameter37", pedidos.getValue("Vin"));
		params.put("parameter38", pedidos.getValue("Inventario"));
		params.put("parameter39", pedidos.getValue("EquipamientoExtra"));
		params.put("parameter40", pedidos.getValue("AutorizacionIntercambio"));
		// The description is the model year or text followed by the version name. The space is
		// always added, so an empty version leaves a trailing blank.
		params.put("parameter41", pedidos.getValue("Modelo") + " " + (productos.isEmpty() ? "":productos.getValue("Nombre")));		
		// A new Colores instance is created rather than reusing the previous search, so the
		// interior result cannot carry into the exterior lookup.
		colores = new Colores(getDatasource(getServerPoolName()), 
				(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos():getBrandDatabase());
		colores.search("IdColor='" + sqlText(pedidos.getValue("IdColor")) + "'");
		params.put("parameter42", colores.isEmpty() ? "":colores.getValue("Nombre"));
		
		NumberFormat nf;
		// When the order has an IdPais, the currency format uses a Locale built from the fixed
		// language code shown and that country's IdPais. This sets the currency symbol for the
		// three amounts below. Without a country, the JVM default locale is used.
		if(!pedidos.isEmpty("IdPais")) {
			Paises paises = new Paises(getDatasource("sicopbdc"), "sicopbdc");
			paises.search("IdPais='" + sqlText(pedidos.getValue("IdPais")) + "'");
			Locale locale = new Locale("ea", paises.getValue("IdPais"));
			nf = NumberFormat.getCurrencyInstance(locale);
		} else {
			nf= NumberFormat.getCurrencyInstance(Locale.getDefault());
		}
		
		params.put("parameter50", nf.format(pedidos.getDouble("ValorUnidad")));
		params.put("parameter51", nf.format(pedidos.getDouble("ValorAccesorios")));
		params.put("parameter52", nf.format(pedidos.getDouble("ImporteAFacturar")));
		
		// Only code "0" ticks parameter62. Every other value, including empty, ticks parameter63,
		// so exactly one box is always marked.
		if("0".equals(pedidos.getValue("TipoDeCredito"))) {
			params.put("parameter62", "X");
			params.put("parameter63", "");
		} else {
			params.put("parameter62", "");
			params.put("parameter63", "X");
		}
		
		params.put("parameter43", pedidos.getValue("ReferenciaDeCredito"));
		params.put("parameter44", pedidos.getValue("PlanDeCredito"));
		params.put("parameter45", pedidos.getValue("Enganche"));
		params.put("parameter46", pedidos.getValue("Mensualidad"));
		params.put("parameter47", pedidos.getValue("Plazo"));		
		params.put("parameter48", pedidos.getValue("Documentos"));
		params.put("parameter49", pedidos.getValue("VoBoDeCredito"));
		params.put("parameter53", pedidos.getValue("Consignacion"));
		params.put("parameter54", pedidos.getValue("Contado"));
		params.put("parameter55", pedidos.getValue("Tipo"));
		params.put("parameter56", pedidos.getValue("Serie"));
		params.put("parameter57", prospecto.getValue("Observaciones"));
		params.put("parameter58", pedidos.getValue("VoBoSeminuevos"));
		params.put("parameter59", pedidos.getValue("Monto"));
		// The trade-in vehicle is looked up through the used-car server datasource, using the
		// order's current auto, product and brand ids.
		autos = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		autos.search(" IdAuto='" + sqlText(pedidos.getValue("IdAutoActual")) + "' ");
		productos = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		productos.search(" IdProducto='" + sqlText(pedidos.getValue("IdProductoActual")) + "' ");
		marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
		marcas.search("IdMarca='" + sqlText(pedidos.getValue("IdMarcaActual")) + "'");
		// The trade-in description is empty when its brand is not found. Otherwise it is brand,
		// ModeloActual, auto name and version, joined with spaces; missing auto or version parts
		// become "".
		params.put("parameter60", marcas.isEmpty() ? "":(marcas.getValue("Nombre") + " " + pedidos.getValue("ModeloActual") + " " + (autos.isEmpty() ? "":autos.getValue("Nombre")) + " " + (productos.isEmpty() ? "":productos.getValue("Nombre"))));
		params.put("parameter61", pedidos.getValue("NoExp"));
		
		// In used-car mode, the financing codes P, 0, N, L and R map to labels, and any other code
		// gives "". The tax codes 3, 6, 7 and 4 map to rate labels in the same way.
		if(getSessionBoolean("HabilitarSeminuevos")) {
			String tipoFinanciacion = "";
			if(null != pedidos.getValue("TipoFinanciacion")) {
				switch(pedidos.getValue("TipoFinanciacion")) {
					case "P":
						tipoFinanciacion = "Financiera propia";
						break;
					case "0":
						tipoFinanciacion = "Otra Financiera";
						break;
					case "N":
						tipoFinanciacion = "Sin financiación";
						break;
					case "L":
						tipoFinanciacion = "Leasing";
						break;
					case "R":
						tipoFinanciacion = "Renting";
						break;
				}
			}
			
			params.put("parameter64", tipoFinanciacion);
			
			// The tax label comes from the order's IVA code, not from an amount; an unmapped code
			// leaves iva as "".
			String iva = "";
			if(null != pedidos.getValue("IVA")) {
				switch(pedidos.getValue("IVA")) {
					case "3":
						iva = "0% IVA (B0)";
						break;
					case "6":
						iva = "0% IVA (U0)";
						break;
					case "7":
						iva = "16% IVA (U3)";
						break;
					case "4":
						iva = "16% IVA (B3)";
						break;
				}
			}
			
			params.put("parameter65", iva);
			// Captions for the two values are set only in used-car mode. Outside it the captions
			// are blanked and parameter64 and parameter65 are never added.
			params.put("parameter66", "TipoFinanciacion:");
			params.put("parameter67", "IVA:");
		} else {
			params.put("parameter66", "");
			params.put("parameter67", "");
		}
		
		// Virtualizer registered under the reserved key, then the PDF is generated.
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
		generarPDF(".pdf");
	}
	
	/**
	 * Escapes a value for use inside a single-quoted SQL literal. Backslashes are doubled and
	 * single quotes are doubled, so O'Brien becomes O''Brien and a\b becomes a\\b. Null is
	 * returned unchanged.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Completes the output path and produces the PDF. It relies on the calling builder having just
	 * set reportSource, reportDest and params.
	 */
	private void generarPDF(String extensionArchivo){
		// For example, with nombreArchivo "P123" and extension ".pdf", nombreArchivoExtension
		// becomes "P123.pdf".
		this.setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
		// Appending works only because each builder first resets reportDest to the bare folder;
		// otherwise a second call would stack file names onto the path.
		this.reportDest += this.getNombreArchivoExtension();
			
		try {
	    	// The JRXML template is loaded and compiled on every call, with no cached compiled
	    	// report.
	    	JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
	    	JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
	    	// The single-record empty data source means the report fills once, with parameters as
	    	// its only data.
	    	JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params,new JREmptyDataSource());
	    	JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
	    } catch (JRException e) {
			// Any JasperReports failure in loading, compiling, filling or exporting surfaces as an
			// unchecked exception naming the target path, with the original as its cause.
			throw new IllegalStateException("No se pudo generar el reporte " + reportDest, e);
	    }
	}
	
	/**
	 * Base file name that generarPDF reads when building the output path.
	 */
	public String getNombreArchivo() {
		return nombreArchivo;
	}

	/**
	 * Must be called before any builder, since generarPDF combines this value with the extension.
	 */
	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	public String getNombreArchivoExtension() {
		return nombreArchivoExtension;
	}

	public void setNombreArchivoExtension(String nombreArchivoExtension) {
		this.nombreArchivoExtension = nombreArchivoExtension;
	}
}
