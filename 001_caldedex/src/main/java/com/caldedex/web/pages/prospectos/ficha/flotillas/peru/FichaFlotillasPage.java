/*
 * Builds a spreadsheet form for a fleet prospect and writes it to disk as an .xls file.
 * getCreateFichaFlotillas reads the prospect, its contacts, its latest business process and the
 * products of interest through several catalog lookups, and request parameters fill in the rest.
 * It puts all of this into one parameter map keyed by the names the compiled template expects,
 * then calls generarXLS. generarXLS fills the template with that map and exports it. The three
 * fields reportSource, reportDest and params carry state from the first method to the second, and
 * the file name must be set through setNombreArchivo before the build starts.
 */
package com.caldedex.web.pages.prospectos.ficha.flotillas.peru;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.TiposDePersona;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosContactos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class FichaFlotillasPage extends CALDEDEXCommonComponents
{
	/**
	 * Full path of the compiled template; getCreateFichaFlotillas appends the fixed template name
	 * to the directory it receives.
	 */
	private String reportSource = "";
	
	/**
	 * Holds the output directory until generarXLS appends the file name and extension to form the
	 * full path of the file it writes.
	 */
	private String reportDest = "";
	
	/**
	 * Replaced with a new map on each build, so no values carry over from an earlier call;
	 * generarXLS reads it as the template's only data.
	 */
	private Map<String, Object> params = null;
	
	private String nombreArchivo = "";
	
	private String nombreArchivoExtension = "";
	
	//Inicia: Constructor de la clase

	public FichaFlotillasPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
	}

	//Fin: Constructor de la clase
	
	public void getCreateFichaFlotillas(String reportDest, String reportSource, String imagenDistribuidor, String imagenMarca, Prospectos prospecto)
	{
		// Passed to the fill under REPORT_VIRTUALIZER, with 100 as the number of pages it keeps in
		// memory before it swaps further pages out in compressed form.
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
		
		this.reportDest = reportDest;
		this.reportSource = reportSource + "FichaFlotillas.jasper";
		
		params = new HashMap<String, Object>();
		
		params.put("Fecha", getCurrentSQLDate());
		
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Each lookup wraps the prospect's value with sqlValue before quoting it, so a single
		// quote in a stored id cannot end the SQL literal early.
		ejecutivos.search("IdEjecutivo='" + sqlValue(prospecto.getValue("IdPropietario")) +"'");
		
		params.put("Ejecutivo", ejecutivos.getNombreCompleto());
		
		TipoDePrimerContacto tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
		tipoDePrimerContacto.search("IdTipoPrimerContacto='" + sqlValue(prospecto.getValue("IdTipoPrimerContacto")) +"'");
		params.put("TipoDePrimerContacto", tipoDePrimerContacto.getValue("Nombre"));
		
		params.put("Empresa", prospecto.getValue("Empresa"));
			
		TiposDePersona tiposDePersona = new TiposDePersona(getDatasource(getServerPoolName()), getCorporateDatabase());
		tiposDePersona.search("IdTipoPersona='" + sqlValue(prospecto.getValue("IdTipoPersona")) +"'");
		
		params.put("FormaJuridica", tiposDePersona.getValue("Nombre"));
		
		// The address comes from the first block that has a street, tried in the order billing,
		// home, office. Only the billing block takes the RUC from RFCFacturacion; the other two
		// take it from RFC.
		if(!prospecto.isEmpty("CalleFacturacion")){
			params.put("Direccion", prospecto.getValue("CalleFacturacion") + ", " + prospecto.getValue("CalleNoFacturacion") + ", " + prospecto.getValue("CalleNoIntFacturacion"));
			params.put("Poblacion", getDireccion("Municipio", prospecto.getValue("CiudadFacturacion")));
			params.put("Distrito", getDireccion("Colonia", prospecto.getValue("ColoniaFacturacion")));
			params.put("Ruc", prospecto.getValue("RFCFacturacion"));
			
		} else if(!prospecto.isEmpty("Calle")) {
			
			params.put("Direccion", prospecto.getValue("Calle") + ", " + prospecto.getValue("CalleNo") + ", " + prospecto.getValue("CalleNoInt"));
			params.put("Ruc", prospecto.getValue("RFC"));
			params.put("Poblacion", getDireccion("Municipio", prospecto.getValue("Ciudad")));
			params.put("Distrito", getDireccion("Colonia", prospecto.getValue("Colonia")));
		} else {
		
			params.put("Direccion", prospecto.getValue("CalleOficina") + ", " + prospecto.getValue("CalleNoOficina") + ", " + prospecto.getValue("CalleNoIntOficina"));
			params.put("Ruc", prospecto.getValue("RFC"));
			params.put("Poblacion", getDireccion("Municipio", prospecto.getValue("CiudadOficina")));
			params.put("Distrito", getDireccion("Colonia", prospecto.getValue("ColoniaOficina")));
		}
		
		params.put("Telefono", prospecto.getValue("Oficina1"));
		
		ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosContactos.search("IdProspecto='" + sqlValue(prospecto.getValue("IdProspecto")) + "'");
				
		//Hasta tres contactos del prospecto
		int count = 1;
		// If the contact search finds nothing, the loop is skipped and count stays 1.
		if(!prospectosContactos.isEmpty())
		do{
			params.put("Apellidos" + count, prospectosContactos.getValue("Paterno") + " " + prospectosContactos.getValue("Materno"));
			params.put("Nombre" + count, prospectosContactos.getValue("Nombre"));
			params.put("Telefono" + count, prospectosContactos.getValue("Telefono1"));
			params.put("eMail" + count, prospectosContactos.getValue("Email"));
			params.put("Movil" + count, prospectosContactos.getValue("Celular"));
			// Decision level, position and extension come from the prospect, not the contact, so
			// every filled slot gets the same three values.
			params.put("NivelDecision" + count, prospecto.getValue("NivelDecision"));
			params.put("Puesto" + count, prospecto.getValue("Puesto"));
			params.put("Anexo" + count, prospecto.getValue("Anexo"));
						
			// The counter is raised before the test, so the loop fills slots 1 to 3 and stops
			// after the third, even when more contacts remain. The loop runs only when the search
			// found a contact; otherwise count stays 1 and the prospect fills slot 1 below.
			if(++count > 3)
				break;
		}while(prospectosContactos.moveNext());
		
		// count is still 1 only when no contact row exists, so the prospect's own data fills slot
		// 1 instead.
		if(count == 1 ) {
			params.put("Apellidos" + count, prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno"));
			params.put("Nombres" + count, prospecto.getValue("Nombre"));
			params.put("Telefono" + count, prospecto.getValue("Oficina1"));
			params.put("eMail" + count, prospecto.getValue("Email"));
			params.put("Movil" + count, prospecto.getValue("Oficina2"));
			params.put("NivelDecision" + count, prospecto.getValue("NivelDecision"));
			params.put("Puesto" + count, prospecto.getValue("Puesto"));
			params.put("Anexo" + count, prospecto.getValue("Anexo"));
		}
		
		//Obtiene proceso del prospecto
		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		// Prefers the newest active process. If there is none, the search below drops the Activo
		// filter and takes the newest process of any state.
		prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto"))  + "' And Activo = 1 ", " Registro Desc Limit 1" );
		
		if(prospectoTipoNegocio.isEmpty())
			prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto"))  + "' ", " Registro Desc Limit 1" );
				
		ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
		tipoProductoDeInteres.search("IdProceso='" + sqlValue(prospectoTipoNegocio.getValue("IdProceso")) + "'");
		
		// Only the year gets a leading zero. For example, year 5, month 3 and day 7 give "05-3-7",
		// and every product slot receives this same string.
		String fecha = (getParameterInteger("RenovacionYear") < 10 ? "0" : "") + getParameterInteger("RenovacionYear");
		fecha += "-" + getParameterInteger("RenovacionMonth");
		fecha += "-" + getParameterInteger("RenovacionDay");
		
		count = 1;
		
		// Unlike the contact loop, this loop has no emptiness check, so its body runs once and
		// writes slot 1 even when no product of interest was found. It stops after slot 3.
		do{
			Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
			productos.search("IdProducto='" + sqlValue(tipoProductoDeInteres.getValue("IdProducto")) + "'");
			
			Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
			autos.search("IdAuto='"+ sqlValue(tipoProductoDeInteres.getValue("IdAuto")) +"'");
			
			Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
			// The brand comes from the car record, so the car lookup must run first.
			marcas.search("IdMarca='" + sqlValue(autos.getValue("IdMarca")) + "'");
			
			params.put("Marca" + count, marcas.getValue("Nombre"));
			params.put("Version" + count, autos.getValue("Nombre"));
			params.put("NoUnidades" + count, tipoProductoDeInteres.getValue("Cantidad"));
			params.put("Antiguedad" + count, tipoProductoDeInteres.getValue("Antiguedad"));
			params.put("PeriodoRenovacion" + count, fecha);
			
			if(++count > 3)
				break;
			
		} while(tipoProductoDeInteres.moveNext());
		
		params.put("Canal", getParameter("Canal"));
		params.put("GrupoEconomico", getParameter("GrupoEconomico"));
		params.put("DescripcionEmprresa", getParameter("DescripcionEmprresa"));
		params.put("Rubro", getActividad());
		params.put("Web", getParameter("Web"));
		params.put("NoEmpleado", getParameter("NoEmpleado"));
		params.put("Fax", getParameter("Fax"));
		
		//Tipo de compra
		params.put("Renting", (prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraRenting")) ? "X" : ""));
		params.put("Leasing", (prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraLeasing")) ? "X" : ""));
		params.put("Credito", (prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraCredito")) ? "X" : ""));
		params.put("Contado", (prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraContado")) ? "X" : ""));
		params.put("Endose", (prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraEndose")) ? "X" : ""));
		params.put("Licitacion", (prospecto.getValue("IdTipoDeCompra").equals(getParametroDeSistema("Prospectos", "IdTipoDeCompraLicitacion")) ? "X" : ""));
		
		
		params.put("parameter1", getParameter("parameter1"));
		params.put("parameter2", getParameter("parameter2"));
		params.put("parameter3", getParameter("parameter3"));
		params.put("parameter4", getParameter("parameter4"));
		params.put("parameter5", getParameter("parameter5"));
		params.put("parameter6", getParameter("parameter6"));
		params.put("parameter7", getParameter("parameter7"));
		params.put("parameter8", getParameter("parameter8"));
		params.put("parameter9", getParameter("parameter9"));
		params.put("parameter10", getParameter("parameter10"));
		params.put("parameter11", getParameter("parameter11"));
		params.put("parameter12", getParameter("parameter12"));
		params.put("parameter13", getParameter("parameter13"));
		params.put("parameter14", getParameter("parameter14"));
		params.put("parameter15", getParameter("parameter15"));
		params.put("parameter16", getParameter("parameter16"));
		params.put("parameter17", getParameter("parameter17"));
		params.put("parameter18", getParameter("parameter18"));
		
		// Put last so the fill sees the virtualizer together with the rest of the map.
		params.put("REPORT_VIRTUALIZER", fileVirtualizer);
		
		// Must be called last, because generarXLS reads reportSource, reportDest and params as
		// this method left them.
		generarXLS(".xls");
	}
	
	/**
	 * Returns the activity name for the IdActividadEmpresa request parameter, looked up in the
	 * schema named by the session's Marca value. It returns "" when the query fails or finds no
	 * active row. Only the first row is read.
	 */
	private String getActividad()
	{
		String nombre = "";
		
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		
		// The schema name is a session value placed where an identifier goes, so it is wrapped
		// with quoteIdentifier rather than escapeSql.
		if (connectionManager.executeQuery("Select Nombre From " + quoteIdentifier(getSessionValue("Marca")) + ".FlotillasActividadEmpresa Where IdActividadEmpresa='" + escapeSql(getParameter("IdActividadEmpresa")) + "' And Activo <> 0 ORder By Nombre;")) 
		{
			if (connectionManager.next()) 
			{
				nombre = connectionManager.getString("Nombre");
			}
		}
		
		// Closed whether or not a row was found, so every call releases its connection before
		// returning.
		connectionManager.close();
		
		return nombre;
	}
	
	//Escapa un valor de la peticion para usarlo dentro de una literal SQL
	private static String escapeSql(String valor)
	{
		if (valor == null)
			return null;
		
		// Backslashes are doubled first, so the backslashes this step adds are not doubled again.
		// For example, O'Brien becomes O''Brien. A null input returns null.
		return valor.replace("\\", "\\\\").replace("'", "''");
	}
	
	//Escapa un valor leido de la base de datos para usarlo dentro de una literal SQL
	private static String sqlValue(Object valor)
	{
		// String.valueOf turns null into the text "null", so a missing value is searched for as
		// that literal word rather than causing an error.
		return escapeSql(String.valueOf(valor));
	}
	
	//Delimita un nombre de esquema para usarlo dentro de una sentencia SQL
	private static String quoteIdentifier(Object nombre)
	{
		// Inner backticks are doubled, so a name such as a`b becomes `a``b` and stays one
		// identifier.
		return "`" + String.valueOf(nombre).replace("`", "``") + "`";
	}
	
	/**
	 * Appends the extension to the stored file name and appends the result to reportDest. With an
	 * empty name and ".xls", the file is written as ".xls" inside the output directory.
	 */
	public void generarXLS(String extensionArchivo)
	{
		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		
		reportDest += getNombreArchivoExtension();
		
		try
		{
			JExcelApiExporter exporterXLS = new JExcelApiExporter();
			// The file is opened before the fill, so it is created even if the fill then throws.
			OutputStream ouputStream = new FileOutputStream(new File(reportDest));
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			
			// The empty data source supplies a single empty record, so every value on the sheet
			// comes from params.
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
			exporterXLS.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
			// The export goes to memory first, and its bytes are copied into the file only after
			// exportReport returns.
			exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
			exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
			exporterXLS.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
			// Integer.decode is what can throw the NumberFormatException handled below.
			exporterXLS.setParameter(JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET, Integer.decode("65529"));
			exporterXLS.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
			exporterXLS.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
			exporterXLS.exportReport();
			
			ouputStream.write(byteArrayOutputStream.toByteArray());
			ouputStream.flush();
			ouputStream.close();
		}
		catch (JRException e)
		{
			// Every failure is only printed and not rethrown, so the caller gets no signal that
			// the file is missing or incomplete.
			e.printStackTrace();
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Read by generarXLS to build the output file name.
	 */
	public String getNombreArchivo()
	{
		return nombreArchivo;
	}

	/**
	 * Must be called before getCreateFichaFlotillas; otherwise the name stays "" and the file is
	 * named by its extension alone.
	 */
	public void setNombreArchivo(String nombreArchivo)
	{
		this.nombreArchivo = nombreArchivo;
	}

	public String getNombreArchivoExtension()
	{
		return nombreArchivoExtension;
	}

	/**
	 * generarXLS overwrites this on every export, so any value set here beforehand is replaced.
	 */
	public void setNombreArchivoExtension(String nombreArchivoExtension)
	{
		this.nombreArchivoExtension = nombreArchivoExtension;
	}
}
