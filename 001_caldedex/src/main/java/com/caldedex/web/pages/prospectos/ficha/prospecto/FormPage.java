/*
 * Builds a printable PDF profile of one prospect, taken from the IdProspecto request parameter.
 * clasificarArchivo loads the prospect, resolves each of its catalog ids to a display name and
 * fills the shared params map with personal, contact, billing and status values. It also adds one
 * collection per subreport: sales, quotations, follow-ups and products of interest, each built by
 * a private helper from its own query. generarPDF then reads reportSource, params and reportDest
 * from the fields and writes the PDF, so it must run after clasificarArchivo has set them.
 * setNombreArchivo should be called before either one, because the output file name is built from
 * nombreArchivo.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

/**
 * Page object for one request and response; its state is filled by clasificarArchivo and read back
 * through the getters.
 */
public class FormPage extends CALDEDEXCommonComponents 
{

	protected static final String appImage="actions/ficha.png";
	protected static final String appTitle="Ficha de Prospecto";
	protected static final String appName="FichaProspecto";
	protected static final String appURL="prospectos/ficha/";
	protected static final String appListTitle="Ficha de Prospecto";
	protected static final String appFocusControl="ClaveProspecto";
	
	/**
	 * Class Constructor
	 * @param request - HttpServletRequest
	 * @param response - HttpServletResponse
	 */
	public FormPage(HttpServletRequest request,HttpServletResponse response)
	{
		// Passes only the request and response; the other three base-class arguments are left
		// null.
		super(request, response, null, null, null);
	}
	/**
	 * reportSource is the compiled template path; reportDest starts as the output folder, and
	 * generarPDF appends the file name to it, so afterwards it holds the full PDF path.
	 */
	private String reportSource="",reportDest="";
	/**
	 * Rebuilt on every clasificarArchivo call and consumed by generarPDF.
	 */
	private Map<String, Object> params= null;
	/**
	 * nombreArchivo is supplied by the caller; nombreArchivoExtension is derived from it in
	 * generarPDF.
	 */
	private String nombreArchivo = "", nombreArchivoExtension = "";
	/**
	 * Row counter shared by getVentas and getCotizaciones; each resets it to 0 before counting,
	 * which works because they run one after another.
	 */
	private int count=0;
	/**
	 * Entry point: loads the prospect, fills params in a fixed order, then generates the PDF.
	 */
	public void clasificarArchivo()
	{
		Prospectos prospectos= new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		// The request value has quotes and backslashes doubled by escapeSql before it is put into
		// the filter.
		prospectos.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");
		
		
		
		ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		// Only the newest active business-type row (by Registro) is kept; it supplies
		// PrimerContacto further down.
		prospectosTipoDeNegocio.search("IdProspecto='"+prospectos.getValue("IdProspecto")+"' And Activo = 1", " Registro Desc Limit 1");
		TipoDeCierre cierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
		TipoDePrimerContacto contacto= new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
		Fuentes fuentes= new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
		Subcampanas subcampanas= new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
		Ejecutivos ejecutivos= new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
		Autos autos= new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		// Products and colors come from the brand database only when neither multi-brand nor
		// used-car mode is on; otherwise from the corporate database.
		Productos productos= new Productos(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() :  getCorporateDatabase());
		Colores colores= new Colores(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() :  getCorporateDatabase());
		
		String extensionArchivo=".pdf";
        
        // Keeps at most 100 filled pages in memory and gzips the rest, which bounds heap use for
        // long follow-up lists.
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);//Optimiza los recursos de memoria
        
		// Backslash-separated path of the form
		// <root>WebFiles\FichaProspecto\<Marca>\<IdDistribuidor>\, one folder per brand and
		// dealer.
		reportDest = getRutaArchivos() + "WebFiles\\FichaProspecto\\" + getSessionValue("Marca")+ "\\"+ getSessionValue("IdDistribuidor")+"\\";
		File file = new File(reportDest);
		// The boolean result is ignored; an existing folder is not an error here.
		file.mkdirs(); // Crea el directorio de no existir
		reportSource=getRutaArchivos()+"WebFiles\\Templates\\fichaProspecto.jasper";
		
		
		params = new HashMap<String, Object>();
		//SUBREPORT
		params.put("SUBREPORT_DIR",getRutaArchivos());
		// Brand logo looked up by the IdMarca session value, e.g. IdMarca 7 gives
		// ...\MARCAS\7.jpg.
		params.put("ImagenMarca", getRutaArchivos()+ "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") +".jpg");
		
		//Datos personales del prospecto
		//Clave del prospecto
		params.put("Clave", prospectos.getValue("IdProspecto"));
		params.put("Nombre", prospectos.getNombreCompleto());
		// The address is left blank only when both street and number are empty; otherwise all six
		// parts are joined with ", " even if some are empty, e.g. "A, 10, , B, C, 12345".
		if("".equals(prospectos.getValue("Calle")) && "".equals(prospectos.getValue("CalleNo")))
		{
			params.put("Direccion", "");
		}
		else
		{
			params.put("Direccion", prospectos.getValue("Calle") + ", " + prospectos.getValue("CalleNo") + ", " + prospectos.getValue("CalleNoInt")+ ", " + prospectos.getValue("Colonia") + ", " + prospectos.getValue("Municipio")+ ", "+prospectos.getValue("CP"));
		}
		// Label for the tax id by country: AR gives "CUIT/CUIL:", PE gives the document-type name
		// plus ":" (just ":" when the lookup finds nothing), any other country gives "RFC:".
		String labelRFC = "AR".equals(getSessionValue("IdPais")) ? "CUIT/CUIL:" : "PE".equals(getSessionValue("IdPais")) ? getTipoDocumento(prospectos.getValue("TipoDocumento")) + ":" : "RFC:";
		params.put("RFC", prospectos.getValue("RFC"));
		params.put("LabelRFC", labelRFC);
		
		//Correo eletronico y telefonos
		boolean privacidadDatos= "1".equals(getParametroDeSistema("Habilitar", "BloqueadoDatosPrivados")) && prospectos.getBoolean("Privacidad");
		if(privacidadDatos)
		{
			params.put("eMail", "XXXXXXXXXX");
			params.put("Oficina1", "XXXXXXXXXX");
			params.put("Tipo1", "XXXXXXXXXX");
			params.put("Oficina2", "XXXXXXXXXX");
			params.put("Tipo2", "XXXXXXXXXX");
			params.put("Telefono1", "XXXXXXXXXX");
			params.put("Tipo3", "XXXXXXXXXX");
			params.put("Telefono2", "XXXXXXXXXX");
			params.put("Tipo4", "XXXXXXXXXX");
			params.put("Celular", "XXXXXXXXXX");
			params.put("Tipo5", "XXXXXXXXXX");
		}
		else
		{
			params.put("eMail", prospectos.getValue("eMail"));
			params.put("Oficina1", prospectos.getValue("Oficina1"));
			// Tipo1 to Tipo5 come from getLabelTelephone with indexes "0" to "4", in the same
			// order as the five numbers.
			params.put("Tipo1", getLabelTelephone(prospectos, "0"));
			params.put("Oficina2", prospectos.getValue("Oficina2"));
			params.put("Tipo2", getLabelTelephone(prospectos, "1"));
			params.put("Telefono1", prospectos.getValue("Telefono1"));
			params.put("Tipo3", getLabelTelephone(prospectos, "2"));
			params.put("Telefono2", prospectos.getValue("Telefono2"));
			params.put("Tipo4", getLabelTelephone(prospectos, "3"));
			params.put("Celular", prospectos.getValue("Celular"));
			params.put("Tipo5", getLabelTelephone(prospectos, "4"));
		}
		// Each catalog is searched by the prospect's id and only its Nombre is passed on.
		cierre.search("IdTipoDeCierre='"+prospectos.getValue("IdTipoDeCierre")+"'");
		params.put("Cierre", cierre.getValue("Nombre"));
		contacto.search("IdTipoPrimerContacto='"+prospectos.getValue("IdTipoPrimerContacto")+"'");
		params.put("Contacto", contacto.getValue("Nombre"));
		fuentes.search("IdFuente='"+prospectos.getValue("IdFuente")+"'");
		params.put("Fuente", fuentes.getValue("Nombre"));
		subcampanas.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");
		String subcampana = subcampanas.getValue("Nombre");
		// When the brand database has no such subcampaign, the dealer database is searched with
		// the same id.
		if(subcampanas.isEmpty())
		{
			subcampanas= new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
			subcampanas.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");
			subcampana = subcampanas.getValue("Nombre");
		}
		params.put("Subcampana", subcampana);
		// The executive shown is the prospect's owner, IdPropietario.
		ejecutivos.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
		params.put("Ejecutivo", ejecutivos.getNombreCompleto());
		status.search("IdStatus='"+prospectos.getValue("IdStatus")+"'");
		params.put("Status", status.getValue("Nombre"));
		// The rejection keys are added only when the prospect's status matches the configured
		// rejection status, compared ignoring case; otherwise the map has no LabelRechazo or
		// Rechazo entries.
		if(getParametroDeSistema("Status", "Rechazo").equalsIgnoreCase(prospectos.getValue("IdStatus")))
		{
			params.put("LabelRechazo", "Tipo de rechazo:");
			Rechazos rechazos =	new Rechazos(getDatasource(getServerPoolName()),getDealerDatabase());
			rechazos.search("IdProspecto='"+prospectos.getValue("IdProspecto")+"'");
			// Tipo "1" means Temporal; any other value, including a missing rejection row, prints
			// Definitivo.
			params.put("Rechazo", "1".equals(rechazos.getValue("Tipo")) ? "Temporal" : "Definitivo");
		}
		// Cars are always read from the corporate used-car catalogs, whatever the brand mode.
		autos.search("IdAuto='"+prospectos.getValue("IdAuto")+"'");
		params.put("Auto", autos.getValue("Nombre"));
		
		productos.search("IdProducto='"+prospectos.getValue("IdProducto")+"'");
		params.put("Version", productos.getValue("Nombre"));
		


		colores.search("IdColor='"+prospectos.getValue("IdColor")+"'");
		params.put("Color", colores.getValue("Nombre"));
		
		//Datos de Factura
		labelRFC =  "AR".equals(getSessionValue("IdPais")) ? "CUIT/CUIL:" : "PE".equals(getSessionValue("IdPais")) ? getTipoDocumento(prospectos.getValue("TipoDocumentoFacturacion")) + ":" : "RFC:";
		// Name parts are joined with single spaces, so empty parts leave doubled spaces.
		params.put("RazonSocial", prospectos.getValue("NombreFactura") + " " + prospectos.getValue("SegundoNombreFactura")+" "+prospectos.getValue("PaternoFactura") + " "+ prospectos.getValue("MaternoFactura"));
		params.put("RFCFacturacion", prospectos.getValue("RFCFacturacion"));
		params.put("LabelRFCFacturacion", labelRFC);
		// Unlike the personal address, this one is always joined, so empty billing data prints ",
		// , , , , ".
		params.put("DireccionFacturacion",prospectos.getValue("CalleFacturacion") + ", " + prospectos.getValue("CalleNoFacturacion") + ", " + prospectos.getValue("CalleNoIntFacturacion")+ ", " + prospectos.getValue("ColoniaFacturacion") + ", " + prospectos.getValue("MunicipioFacturacion")+ ", "+prospectos.getValue("CPFacturacion"));
		params.put("PrimerContacto", prospectosTipoDeNegocio.getValue("PrimerContacto"));
		params.put("Registro", prospectos.getDateTime("Registro"));
		params.put("Empresa", prospectos.getValue("Empresa"));
		// Quotations are shown for PE without used-car mode, for CO, AR and EC, or whenever
		// HabilitarCotizacion is set; e.g. PE with used cars and no quotation flag falls to the
		// plain follow-up template.
		if((getSessionValue("IdPais").equalsIgnoreCase("PE")&& !getSessionBoolean("HabilitarSeminuevos"))|| getSessionValue("IdPais").equalsIgnoreCase("CO") || getSessionValue("IdPais").equalsIgnoreCase("AR") || getSessionBoolean("HabilitarCotizacion") || getSessionValue("IdPais").equalsIgnoreCase("EC"))
		{
			params.put("DataSourceCotizaciones", getCotizaciones(prospectos));
			params.put("TemplateSeguimientos", "ListaSeguimientosCotizaciones.jasper");
			
			// Only Argentina gets an observations column header; other countries get an empty
			// label.
			if("AR".equals(getSessionValue("IdPais")))//Observaciones solo para Argentina
			{
				params.put("LabelObservaciones", "Observaciones");
			}
			else
			{
				params.put("LabelObservaciones","");
			}
		}
		else
		{
			params.put("TemplateSeguimientos", "ListaSeguimientos.jasper");
			params.put("LabelObservaciones","");
		}
		// The subreport collections are built in this order; getVentas resets the shared counter
		// after getCotizaciones has used it.
		params.put("DataSource", getVentas());
		params.put("DataSourceSeguimientos", getSeguimientos());
		params.put("DataSourceProductoDeinteres",getProductoDeInteres(prospectos));
        // JasperReports reads the virtualizer from this reserved parameter name during the fill.
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);
		
		// The extension is fixed to ".pdf" above, so this branch is always taken.
		if (extensionArchivo.equals(".pdf"))
        {
            generarPDF(extensionArchivo);
        }	

	}

	/**
	 * Escapa comillas y diagonales invertidas para usar el valor dentro de una cadena SQL.
	 */
	private String escapeSql(String value)
	{
		// Null input is returned as null, not as an empty string.
		if(value == null)
		{
			return null;
		}
		// Doubles each backslash and single quote, e.g. a\'b becomes a\\''b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Looks up the document-type name for the session country among active rows, taking the first
	 * by name; returns "" when the query fails or finds nothing.
	 */
	private String getTipoDocumento(String idTipoDeDocumento)
	{
		String tipoDocumento = "";
		ConnectionManager connectionManager = new ConnectionManager(getBDCPoolName());
		if (connectionManager.executeQuery("Select Nombre From " + getBDCDatabaseName() + ".tipodedocumento Where Activo <> 0 And IdTipoDeDocumento='"+ idTipoDeDocumento+ "' And IdPais='"+ getSessionValue("IdPais") + "' Order By Nombre")&& connectionManager.next())
		{
			tipoDocumento = connectionManager.getString("Nombre");
		}
		connectionManager.close();
		return tipoDocumento;
	}

	/**
	 * Lists each product of interest across the prospect's processes, excluding those of type E, S
	 * or R, with one fallback row when there are none.
	 */
	private DatosProductoDeInteresDatasource getProductoDeInteres(Prospectos prospectos)
	{

		DatosProductoDeInteresDatasource datasource = new DatosProductoDeInteresDatasource();
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		int countProductoDeInteres=0;
		if(connectionManager.executeQuery(getProspectoTipoNegocio(prospectos, " And c.Tipo not in('E','S','R') ", "0")))
		{	
			while(connectionManager.next())
			{
				// A second connection is opened for each process row, because the outer result set
				// is still being read, and it is closed after that process.
				ConnectionManager connectionManagerProductoDeIneteres=new ConnectionManager(getServerPoolName());
				if(connectionManagerProductoDeIneteres.executeQuery(getQueryMultiProductoInteres(connectionManager.getString("IdProceso"))))
				{
					while(connectionManagerProductoDeIneteres.next())
					{
						
						String marca = "";
						String titulo = "";
						Autos auto= new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						auto.search("IdAuto='"+connectionManagerProductoDeIneteres.getString("IdAuto")+"'");
						// The brand name and its "Marca: " title are filled only in multi-brand or
						// used-car mode; otherwise both stay empty.
						if(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))//Multimarca y seminuevos
						{
							Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
							marcas.search("IdMarca='"+auto.getValue("IdMarca")+"'");
							marca=marcas.getValue("Nombre");
							titulo = "Marca: ";
						}
						// Outside brand mode, products and colors here come from the corporate
						// used-car catalogs, not from the corporate database used in
						// clasificarArchivo.
						Productos producto= new Productos(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
						producto.search(" IdProducto='"+connectionManagerProductoDeIneteres.getString("IdProducto")+"' ");
						Colores colores= new Colores(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
						colores.search("IdColor='"+connectionManagerProductoDeIneteres.getString("IdColor")+"'");

						// Status "0" shows Activo, "1" shows Venta, and any other value shows
						// Rechazo.
						DatosProductoDeInteres datosProductoDeInteres = new DatosProductoDeInteres(marca, titulo, auto.getValue("Nombre"), producto.getValue("Nombre"), colores.getValue("Nombre"), 
								"0".equals(connectionManagerProductoDeIneteres.getString("Status"))?"Activo":"1".equals(connectionManagerProductoDeIneteres.getString("Status"))?"Venta":"Rechazo",
								"Auto de Interes: ", "Version: ", "Color: ");
						datasource.addDatosProductoDeInteres(datosProductoDeInteres);
						countProductoDeInteres++;
					}
				}
				connectionManagerProductoDeIneteres.close();
			}
		}
		connectionManager.close();

		// The subreport always gets at least one row, so an empty list prints "Sin Procesos
		// Activos".
		if(countProductoDeInteres==0)
		{
			DatosProductoDeInteres datosProductoDeInteres = new DatosProductoDeInteres("Sin Procesos Activos", "", "", "", "", "", "", "", "");
			datasource.addDatosProductoDeInteres(datosProductoDeInteres);
		}
		return datasource;	
	
	}

	/**
	 * Builds the sales rows for the requested prospect, with the color name looked up separately
	 * for each sale.
	 */
	private DatosVentasDatasource getVentas()
	{
		DatosVentasDatasource datasource = new DatosVentasDatasource();
		ConnectionManager connectionManager= new ConnectionManager(getServerPoolName());
		count=0;
		if(connectionManager.executeQuery(getSentenceVentas(escapeSql(getParameter("IdProspecto")))))
		{

			while(connectionManager.next())
			{
				Colores colores= new Colores(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateDatabase());
				colores.search("IdColor='"+connectionManager.getString("IdColor")+"'");
				// A delivery date containing "1900" is treated as unset, e.g. "1900-01-01" prints
				// "Sin definir".
				DatosVentas datosVentas = new DatosVentas(connectionManager.getString("VIN"), connectionManager.getString("Factura"), 
						connectionManager.getString("Entrega").contains("1900")?"Sin definir":connectionManager.getString("Entrega"),
						connectionManager.getString("Auto"), connectionManager.getString("Producto"), colores.getValue("Nombre"));
				datasource.addDatosVentas(datosVentas);
				count++;
			}
		}
		// With no sales, one placeholder row carries the message in the VIN column.
		if(count==0)
		{
			DatosVentas datosVentas = new DatosVentas("Sin Ventas Registradas", "", "", "", "", "");
			datasource.addDatosVentas(datosVentas);
		}
		connectionManager.close();
		return datasource;
	}

	/**
	 * Builds one row per quotation, newest first, with a placeholder row when there are none.
	 */
	private DatosCotizacionDatasource getCotizaciones(Prospectos prospectos)
	{

		DatosCotizacionDatasource datasource = new DatosCotizacionDatasource();
		ConnectionManager connectionManager= new ConnectionManager(getServerPoolName());
		count=0;
		if(connectionManager.executeQuery(getQueryCotizaciones(prospectos)))
		{
			while(connectionManager.next())
			{
				String producto;
				String observaciones = "";
				// Argentina shows this row's car, model year and version; other countries list
				// every line of the quotation through getProductosCotizacionCO.
				if("AR".equals(getSessionValue("IdPais")))//Consulta para Argentina
				{
					Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
					autos.search("IdAuto='"+ connectionManager.getString("IdAuto") + "'");
					Productos productos = new Productos(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
					productos.search("IdProducto='"+ connectionManager.getString("IdProducto") + "'");
					producto = autos.getValue("Nombre")+", "+connectionManager.getString("Modelo")+", "+productos.getValue("Nombre");
				}
				else
				{
					producto = getProductosCotizacionCO(connectionManager.getString("IdCotizacion"));
				}
				if("AR".equals(getSessionValue("IdPais")))//Consulta para Argentina
				{
					observaciones= connectionManager.getString("Observaciones");
				}
				
				DatosCotizacion datosCotizacion= new DatosCotizacion(connectionManager.getString("IdCotizacion"), producto, connectionManager.getString("Fecha"), observaciones);
				datasource.addDatosCotizacion(datosCotizacion);
				count++;
			}

		}
		if(count ==0)
		{
			DatosCotizacion datosCotizacion= new DatosCotizacion("Sin Cotizaciones Registradas", "", "", "");
			datasource.addDatosCotizacion(datosCotizacion);

		}
		connectionManager.close();
		return datasource;
	}

	

	/**
	 * Produces a heading row for each process, followed by that process's follow-ups, and then the
	 * follow-ups that belong to none of those processes.
	 */
	private DatosSeguimientosDatasource getSeguimientos()
	{

		DatosSeguimientosDatasource datasource = new DatosSeguimientosDatasource();
		ConnectionManager connectionManager= new ConnectionManager(getServerPoolName());
		// connectionManagerS walks the processes while connectionManager runs the follow-up query
		// for each one, so the two result sets are open at the same time.
		ConnectionManager connectionManagerS= new ConnectionManager(getServerPoolName());
		String iDProceso="";
		if(connectionManagerS.executeQuery("SELECT IdProceso, PrimerContacto, IdTipoNegocio, Registro FROM "+getSessionValue("BaseDeDatos")+".prospectostiponegocio where idprospecto='"+escapeSql(getParameter("IdProspecto"))+"' Order By PrimerContacto desc;"))
		{
			while(connectionManagerS.next())
			{
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date ejercido;
				String fechaFormat="";
				try
				{

					// If Registro cannot be parsed, the trace is printed and fechaFormat stays "",
					// so the heading ends with ": ".
					ejercido = dateFormat.parse(connectionManagerS.getString("Registro"));
					fechaFormat=new SimpleDateFormat("dd-MM-yyyy").format(ejercido);

				}
				catch (ParseException ex)
				{
					ex.printStackTrace();
				}
				// Collects quoted ids separated by spaces, e.g. "'5' '7' ", for the exclusion
				// query below.
				iDProceso+="'"+connectionManagerS.getString("IdProceso")+"' ";
				DatosSeguimientos seguimientos = new DatosSeguimientos("Proceso de " + getNombreTipoNegocio(connectionManagerS.getString("IdTipoNegocio"))+": "+fechaFormat, 
						"", "", "", "", "", "", "");
				datasource.addDatosSeguimientos(seguimientos);
				if(connectionManager.executeQuery(getSentenceSeguimientos(escapeSql(getParameter("IdProspecto")), connectionManagerS.getString("IdProceso"), true)))
				{
					while(connectionManager.next())
					{
						String c;
						// Cumplida containing "1900" means not done; otherwise "Si", followed by
						// the phone result when telephony is enabled for the session.
						if(connectionManager.getString("Cumplida").contains("1900"))
						{
							c="No";
						}
						else
						{
							String telefonia = "";
							if (getSessionBoolean("Telefonia"))
							{
								telefonia = getSeguimientoTelefonia(connectionManager.getString("IdSeguimiento"));
							}
							c="Si"+telefonia;
						}
						dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						fechaFormat="";
						try
						{

							ejercido = dateFormat.parse(connectionManager.getString("Programada"));
							fechaFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm").format(ejercido);

						}
						catch (ParseException ex)
						{
							ex.printStackTrace();
						}
						seguimientos = new DatosSeguimientos(fechaFormat, connectionManager.getString("TipoActividad"), 
								connectionManager.getString("TipoActividadDetalle"), connectionManager.getString("Status"),
								connectionManager.getString("Observaciones"), connectionManager.getString("ObservacionesCumplimiento"), 
								c, connectionManager.getString("Ejecutivo"));
						datasource.addDatosSeguimientos(seguimientos);
					}
				}
			}

		}


		// "'5' '7' " becomes "'5','7'" after trim and replace, so this query returns follow-ups
		// outside those processes; with no processes the id is "" and all follow-ups are returned.
		if(connectionManager.executeQuery(getSentenceSeguimientos(escapeSql(getParameter("IdProspecto")), iDProceso.trim().replace(" ", ","), false)))
		{
			while(connectionManager.next())
			{
				String c;
				if(connectionManager.getString("Cumplida").contains("1900"))
				{
					c="No";
				}
				else
				{
					String telefonia = "";
					if (getSessionBoolean("Telefonia"))
					{
						telefonia = getSeguimientoTelefonia(connectionManager.getString("IdSeguimiento"));
					}
					c="Si"+telefonia;
				}
				// In these rows Programada is passed as returned by the query, not reformatted
				// like the rows above.
				DatosSeguimientos seguimientos = new DatosSeguimientos(connectionManager.getString("Programada"), connectionManager.getString("TipoActividad"), 
						connectionManager.getString("TipoActividadDetalle"), connectionManager.getString("Status"),
						connectionManager.getString("Observaciones"), connectionManager.getString("ObservacionesCumplimiento"), 
						c, connectionManager.getString("Ejecutivo"));
				datasource.addDatosSeguimientos(seguimientos);
			}
		}
		connectionManagerS.close();
		connectionManager.close();
		return datasource;
	}
	/**
	 * Fills the template from params with a single empty record, so every value comes from
	 * parameters and subreports, then writes the PDF.
	 */
	public void generarPDF(String extensionArchivo) {
        setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
        // Appends "name.pdf" to the folder, e.g. nombreArchivo "123" gives
        // ...\<IdDistribuidor>\123.pdf; a second call would append it again.
        reportDest+=getNombreArchivoExtension();
        
        JasperPrint jasperPrint;
        try {
				jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
		

                JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	public String getNombreArchivoExtension() {
		return nombreArchivoExtension;
	}

	public void setNombreArchivoExtension(String nombreArchivoExtension) {
		this.nombreArchivoExtension = nombreArchivoExtension;
	}

	/**
	 * After generarPDF this is the full path of the generated file.
	 */
	public String getReportDest() {
		return reportDest;
	}

	public void setReportDest(String reportDest) {
		this.reportDest = reportDest;
	}
	
	/**
	 * With proceso true, filters to the one process; with proceso false and a non-empty list,
	 * excludes the listed processes; with false and "", applies no process filter. Rows are
	 * ordered newest Programada first.
	 */
	private String getSentenceSeguimientos(String idprospecto,String IdProceso,boolean proceso)
	{
		String s="";
		s+="Select ";
		s+="IdProspecto, IdSeguimiento, TipoSeguimiento, Prospecto, ";
		s+="TipoActividad, TipoActividadDetalle, Observaciones, ObservacionesCumplimiento, ";
		s+="Programada, Cumplida, Status, Ejecutivo ";
		s+="From ";
		s+=""+getSessionValue("BaseDeDatos")+".listadeseguimientos ";
		s+="Where ";
		s+="IdProspecto = '"+idprospecto+"' ";
		if(proceso)
		{
			s+="And IdProceso = '"+IdProceso+"' ";
		}
		else if(!"".equals(IdProceso))
		{
			s+="And IdProceso not in("+IdProceso+") ";			
		}
		s+="Order By ";	
		s+="Programada desc ";
		return s;
	}
	/**
	 * Takes one call attempt per follow-up, preferring successful ones and then the latest Inicio,
	 * and returns e.g. ", por Telefonia, Exitosa"; returns "" when there is none.
	 */
	protected String getSeguimientoTelefonia(String IdSeguimiento)
	{
		String s ="SELECT IdSeguimiento, Exitosa FROM "+getSessionValue("BaseDeDatos")+".cumplimientoseguimientotelefonico where IdSeguimiento='"+IdSeguimiento+"' Order by Exitosa desc, Inicio desc  limit 1;";
		String telefonico = "";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if(connectionManager.executeQuery(s))
		{
			if(connectionManager.next())
			{
				telefonico=", por Telefonia";
				if(connectionManager.getBoolean("Exitosa"))
				{
					telefonico+=", Exitosa";
				}
				else
				{
					telefonico+=", No Exitosa";
				}
			}
		}
		connectionManager.close();
		return telefonico;
	}

	/**
	 * Inner joins mean a sale whose car or product is missing from the catalogs is not listed.
	 */
	private String getSentenceVentas(String idprospecto)
	{
		String s="";
		s+="Select ";
		s+="IdVenta, IdProspecto, a.IdAuto, b.Nombre As Auto, a.IdProducto, c.Nombre As Producto, a.IdColor, a.VIN As VIN, a.Factura As Factura, ";
		s+="a.Entrega As Entrega ";
		s+="From ";
		// Products come from the session Marca schema when used-car mode is off and
		// HabilitarMultimarca is not 1; otherwise from the corporate used-car catalogs.
		s+=""+getSessionValue("BaseDeDatos")+".listadeventas a, "+getCorporateCatalogsSeminuevos()+".autos b, "+( (!getSessionBoolean("HabilitarSeminuevos") && getSessionInteger("HabilitarMultimarca") !=1) ? getSessionValue("Marca") : getCorporateCatalogsSeminuevos() )+".productos c ";
		s+="Where ";
		s+="a.IdAuto = b.IdAuto And ";
		s+="a.IdProducto = c.IdProducto And ";
		s+="IdProspecto = '"+idprospecto+"' ";
		return s;
	}

	private String getQueryCotizaciones(Prospectos prospecto)
	{
		StringBuilder sb = new StringBuilder();
		// MySQL date_format turns the date into dd-mm-yyyy, e.g. 2021-03-05 becomes 05-03-2021.
		sb.append("Select a.IdCotizacion,a.Referencia,date_format(a.Fecha, '%d-%m-%Y') As Fecha ,b.IdProducto, b.IdPlazo, b.Modelo, b.Tasa, b.ValorAuto, a.IdProspecto, a.IdAuto, a.Observaciones From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Cotizaciones a, ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".CotizacionesDetalle b ");
		sb.append("Where a.IdCotizacion = b.IdCotizacion And a.Idprospecto = '");
		sb.append(prospecto.getValue("IdProspecto"));
		// Grouping by IdCotizacion keeps one row per quotation even when it has several detail
		// lines; quotations with no detail lines are left out by the join.
		sb.append("' Group by a.IdCotizacion Order By a.IdCotizacion Desc");
		return sb.toString();
	} 

	/** The products of the quotation (car, model year and version of each of its lines), one a line. */
	private String getProductosCotizacionCO(String idCotizacion) {
		// Multi-brand or used-car mode selects the corporate used-car product catalog; otherwise
		// the brand database is used.
		boolean corporativo = getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos");
		StringBuilder productos = new StringBuilder();
		for (java.util.List<String> row : queryRows(getServerPoolName(), "Select c.Nombre, b.Modelo, p.Nombre From " + getDealerDatabase()
				+ ".CotizacionesDetalle b Left Join " + (corporativo ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos p On b.IdProducto = p.IdProducto Left Join "
				+ getCorporateCatalogsSeminuevos() + ".Autos c On p.IdAuto = c.IdAuto Where b.IdCotizacion = ? Order By b.IdPartida", idCotizacion)) {
			// Null columns from the left joins print as "", and lines are separated by newlines,
			// e.g. "X, 2020, A\nY, 2021, B".
			productos.append(productos.length() > 0 ? "\n" : "").append(row.get(0) == null ? "" : row.get(0)).append(", ")
					.append(row.get(1) == null ? "" : row.get(1)).append(", ").append(row.get(2) == null ? "" : row.get(2));
		}
		return productos.toString();
	}
}
