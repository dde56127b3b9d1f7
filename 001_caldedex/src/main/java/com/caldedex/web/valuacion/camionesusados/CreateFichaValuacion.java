/*
 * Builds the used-truck valuation sheet as a PDF. clasificarArchivo reads one prospect and
 * condition from thirteen dealer-database table objects and copies their columns into a
 * JasperReports parameter map. It then calls generarPDF, which fills the compiled template with
 * that map and writes the file. The template path and output folder come from getRutaArchivos plus
 * session values, while reportDest, params and the file-name fields are instance state shared by
 * the two methods. setNombreArchivo should be called before clasificarArchivo, because generarPDF
 * builds the file name from it; afterwards getReportDest returns the full path of the PDF.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.caldedex.web.common.database.caldedex.distribuidor.AfueraVehiculoTable;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosDefectosMecanicos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosMiselaneousNotas;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosPinturaFisica;
import com.caldedex.web.common.database.caldedex.distribuidor.DatosPrincipalesTable;
import com.caldedex.web.common.database.caldedex.distribuidor.DebajoVehiculoTable;
import com.caldedex.web.common.database.caldedex.distribuidor.DentroCabinaTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionInteriorExteriorTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionMotorTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionTransmisionTable;
import com.caldedex.web.common.database.caldedex.distribuidor.LeyendasCamUsaTable;
import com.caldedex.web.common.database.caldedex.distribuidor.ReporteCondicionTable;
import com.caldedex.web.common.database.caldedex.distribuidor.TotalEstimaCamUsaTable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class CreateFichaValuacion extends FormPageValuacion{
	/**
	 * Full path of the compiled .jasper template, assigned in clasificarArchivo and read by
	 * generarPDF.
	 */
	private  String reportSource  = "";
    /**
     * Holds the output folder after clasificarArchivo, then generarPDF appends the file name, so
     * after a run it is the complete PDF path.
     */
    private  String reportDest    = "";
    /**
     * Report parameters keyed by the names the template expects; null until clasificarArchivo
     * builds a new map on each call.
     */
    private  Map<String,Object> params = null;
    /**
     * Base file name without extension, supplied by the caller; left at its empty default, the
     * file is written as just .pdf.
     */
    private String nombreArchivo = "";    
	/**
	 * nombreArchivo plus extension, filled in by generarPDF and empty before it runs.
	 */
	private String nombreArchivoExtension = "";
    
    
	/**
	 * Only hands the servlet request and response to the base page; all data gathering and writing
	 * happens in clasificarArchivo.
	 */
	public CreateFichaValuacion(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
	}
	
	 /**
	  * Gathers every section for the prospect and condition named in the request, flattens the
	  * rows into params and writes the report. Only PDF output exists, because extensionArchivo is
	  * fixed to .pdf below.
	  */
	 public void clasificarArchivo()
	    {
	    	  String extensionArchivo = ".pdf";
	          // Keeps at most 100 filled pages in memory and moves the rest to gzip-compressed
	          // storage, bounding memory on long sheets; the filler finds it through the
	          // REPORT_VIRTUALIZER parameter.
	          JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);

	       	  // One folder per brand and distributor, for example the base path, then
	       	  // WebFiles\ValuacionesCamionesUsados\, then the session Marca and IdDistribuidor
	       	  // values; the trailing backslash lets generarPDF append the file name directly.
	       	  this.reportDest    = getRutaArchivos() + "WebFiles\\" + "ValuacionesCamionesUsados\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
	       	  File file = new File(this.reportDest);
	       	  // Creates any missing folders along the path; its boolean result is ignored, so an
	       	  // existing folder causes no error.
	       	  file.mkdirs();

	          this.reportSource  = getRutaArchivos() + "WebFiles\\" + "Templates\\ValuacionCamUsa.jasper";
	          //Llenamos nuestro HashMap para nuestros diferentes parametros...
	          params = new HashMap<String, Object>();  
	          // REPORT_VIRTUALIZER is the built-in JasperReports parameter name, so the key must
	          // be spelled exactly for the filler to pick up the virtualizer.
	          params.put( "REPORT_VIRTUALIZER", fileVirtualizer );
	          // The logo file is chosen by the session key IdMarca, which differs from the Marca
	          // key used for the folder.
	          params.put("Imagen_Distribuidor", getRutaArchivos() + "WebFiles\\" + "Pictures\\" + "MARCAS\\" + getSessionValue("IdMarca") + ".jpg");
	    	  //Se duplican las comillas simples para que los valores no alteren el filtro SQL
	    	  String IdProspecto = isValidParameter("IdProspecto") ? getParameter("IdProspecto").replace("'", "''") : "";
	    	  // Only the first 21 characters of IdCondicion are kept, then quotes are doubled, so
	    	  // every table is filtered by that shortened value.
	    	  String IdCondicion = isValidParameter("IdCondicion") ? getParameter("IdCondicion").substring(0,21).replace("'", "''") : "";  
	    	  
	    	  //DatosPrincipalesCamionesUsados
	    	  DatosPrincipalesTable DatosPrincipales = new DatosPrincipalesTable(getDatasource(getServerPoolName()),getDealerDatabase());
	    	  // Each table object receives the same WHERE text; with IdProspecto 12 and
	    	  // IdCondicion A1 it reads IdProspecto='12' AND IdCondicion='A1'. Single-row sections
	    	  // are read with getValue, and multi-row sections are walked with moveNext further
	    	  // down.
	    	  DatosPrincipales.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

	    	  //EspecificacionMotorCamionesUsados
	    	  EspecificacionMotorTable EspecificacionMotor = new EspecificacionMotorTable(getDatasource(getServerPoolName()),getDealerDatabase());
	    	  EspecificacionMotor.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

	    	  //EspecificacionTransmisionCamionesUsados
		      EspecificacionTransmisionTable EspecificacionTrasmision = new EspecificacionTransmisionTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      EspecificacionTrasmision.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //EspecificacionInteriorExteriorCamionesUsados
		      EspecificacionInteriorExteriorTable EspecificacionInteriorExterior = new EspecificacionInteriorExteriorTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      EspecificacionInteriorExterior.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //LeyendasCamionesUsados
		      LeyendasCamUsaTable Leyendas = new LeyendasCamUsaTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      Leyendas.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //ReporteCondicion
		      ReporteCondicionTable ReporteCondicion = new ReporteCondicionTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      ReporteCondicion.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");
		      
		      //DentroCabina
		      DentroCabinaTable DentroCabina = new DentroCabinaTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      DentroCabina.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //DebajoVehiculo
		      DebajoVehiculoTable DebajoVehiculo = new DebajoVehiculoTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      DebajoVehiculo.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");
		      
		      //AfueraVehiculo
		      AfueraVehiculoTable AfueraVehiculo = new AfueraVehiculoTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      AfueraVehiculo.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //PinturaFisica
		      ConfiguracionDatosPinturaFisica PinturaFisica = new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()),getDealerDatabase());
		      PinturaFisica.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //DefectosMecanicos
		      ConfiguracionDatosDefectosMecanicos DefectosMecanicos = new ConfiguracionDatosDefectosMecanicos(getDatasource(getServerPoolName()),getDealerDatabase());
		      DefectosMecanicos.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //MiselaneousNotas
		      ConfiguracionDatosMiselaneousNotas MiselaneousNotas = new ConfiguracionDatosMiselaneousNotas(getDatasource(getServerPoolName()),getDealerDatabase());
		      MiselaneousNotas.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //TotalesReacondicionamiento
		      TotalEstimaCamUsaTable TotalEstimaCamUsa = new TotalEstimaCamUsaTable(getDatasource(getServerPoolName()),getDealerDatabase());
		      TotalEstimaCamUsa.search("IdProspecto='" + IdProspecto + "' AND IdCondicion='" + IdCondicion + "'");

		      //Agregamos la info
		      params.put("Compania", DatosPrincipales.getValue("Compania"));
		      params.put("Localidad", DatosPrincipales.getValue("Localidad"));
		      params.put("Direccion", DatosPrincipales.getValue("Direccion"));
		      params.put("Ciudad", DatosPrincipales.getValue("Ciudad"));
		      params.put("Estado", DatosPrincipales.getValue("Estado"));
		      params.put("CP", DatosPrincipales.getValue("CP"));
		      params.put("Unidad", DatosPrincipales.getValue("Unidad"));
		      params.put("VIN6", DatosPrincipales.getValue("VIN"));
		      params.put("Contacto", DatosPrincipales.getValue("Contacto"));
		      params.put("Telefono", DatosPrincipales.getValue("Telefono"));
		      params.put("Email", DatosPrincipales.getValue("Email"));

		      //Especificacion del motor
		      params.put("Ano", EspecificacionMotor.getValue("AnoEM"));
		      params.put("Marca", EspecificacionMotor.getValue("Marca"));
		      params.put("Modelo", EspecificacionMotor.getValue("Modelo"));
		      params.put("FechaFabri", EspecificacionMotor.getValue("FechaFabricacion"));
		      params.put("NumIdenVIN", EspecificacionMotor.getValue("NumeroIdentificacionVIN"));

		      params.put("MarcaMot", EspecificacionMotor.getValue("MarcaMotor"));
		      params.put("Modelo1", EspecificacionMotor.getValue("ModeloMotor"));
		      params.put("CaballosFHP", EspecificacionMotor.getValue("CaballosFuerzaHP"));
		      params.put("HPECU", EspecificacionMotor.getValue("HPECU"));
		      params.put("Dormitorio", EspecificacionMotor.getValue("Dormitorio"));
		      params.put("TamDormitorio", EspecificacionMotor.getValue("TamanoDormitorio"));
		      params.put("DistEntreEjes", EspecificacionMotor.getValue("DistanciaEntreEjes"));
		      params.put("Kilometraje", EspecificacionMotor.getValue("Kilometraje"));
		      params.put("Odometro", EspecificacionMotor.getValue("Odometro"));
		      params.put("ECU", EspecificacionMotor.getValue("ECU"));

		      //Especificacion de la transmision
		      params.put("MarcaTras", EspecificacionTrasmision.getValue("MarcaTransmision"));
		      params.put("Modelo2", EspecificacionTrasmision.getValue("ModeloTransmision"));
		      params.put("Velocidades", EspecificacionTrasmision.getValue("VelocidadesET"));
		      params.put("Tipo", EspecificacionTrasmision.getValue("TipoET"));
		      params.put("Suspension", EspecificacionTrasmision.getValue("SuspensionET"));
		      params.put("MarcarEjeDel", EspecificacionTrasmision.getValue("MarcaEjeDelanteroET"));
		      params.put("Capacidad2", EspecificacionTrasmision.getValue("CapacidadET"));
		      params.put("PosciEjeDel", EspecificacionTrasmision.getValue("PosicionEjeDelanteroET"));
		      params.put("MarcaEjeTras", EspecificacionTrasmision.getValue("MarcaEjeTraseroET"));
		      params.put("Capacidad3", EspecificacionTrasmision.getValue("CapacidadET2"));
		      params.put("Tipo2", EspecificacionTrasmision.getValue("TipoET2"));
		      params.put("PasoRelacion", EspecificacionTrasmision.getValue("PasoRelacionET"));
		      params.put("TercerEjeTrasero", EspecificacionTrasmision.getValue("TercerEjeTraseroET"));
		      params.put("DireccionHidra", EspecificacionTrasmision.getValue("DireccionHidraulica"));
		      params.put("FrenoMotor", EspecificacionTrasmision.getValue("FrenoMotorET"));
		      params.put("AireAcondicionado", EspecificacionTrasmision.getValue("AireAcondicionadoET"));
		      params.put("TipoCombustible", EspecificacionTrasmision.getValue("TipoCombustibleET"));
		      params.put("Faldones", EspecificacionTrasmision.getValue("FaldonesET"));
		      params.put("Deflector", EspecificacionTrasmision.getValue("DeflectorET"));
		      params.put("ExtLaterales", EspecificacionTrasmision.getValue("ExtencionesLateralesET"));
		      params.put("TipoCab", EspecificacionTrasmision.getValue("TipoCabinaET"));
		      params.put("TipoVeh", EspecificacionTrasmision.getValue("TipoVehiculoET"));
		      params.put("ViseraExterior", EspecificacionTrasmision.getValue("ViseraExteriorET"));
		      params.put("5taRueda", EspecificacionTrasmision.getValue("5taRueda"));
		      params.put("MedLLantasDel", EspecificacionTrasmision.getValue("MedidaLlantasDelanterasET"));
		      params.put("MedLlantasTra", EspecificacionTrasmision.getValue("MedidaLlantasTraserasET"));
		      params.put("Chasis", EspecificacionTrasmision.getValue("ChasisET"));

		      // TipoIntNombre is taken from the transmission table, not from the interior and
		      // exterior one.
		      params.put("TipoIntNombre", EspecificacionTrasmision.getValue("TipoInteriorNombre"));

		      //Especificacion interior y exterior
		      params.put("NivelEquipamiento", EspecificacionInteriorExterior.getValue("NivelEquipamiento"));
		      params.put("Tapiceria", EspecificacionInteriorExterior.getValue("Tapiceria"));
		      params.put("AsientoSusp", EspecificacionInteriorExterior.getValue("AsientoSuspension"));
		      params.put("TanquesCombust", EspecificacionInteriorExterior.getValue("TanquesCombustible"));
		      params.put("Capacidad1", EspecificacionInteriorExterior.getValue("CapacidadEIE"));
		      params.put("Defensa", EspecificacionInteriorExterior.getValue("DefensaEIE"));
		      params.put("ColorInterior", EspecificacionInteriorExterior.getValue("ColorInteriorEIE"));
		      params.put("ColorPintura", EspecificacionInteriorExterior.getValue("ColorPinturaEIE"));
		      params.put("Escape", EspecificacionInteriorExterior.getValue("EscapeEIE"));
		      params.put("RinesDel", EspecificacionInteriorExterior.getValue("RinesDelanterosEIE"));
		      params.put("Radio", EspecificacionInteriorExterior.getValue("RadioEIE"));
		      params.put("TomaFuerza", EspecificacionInteriorExterior.getValue("TomaFuerzaEIE"));
		      params.put("EspLate", EspecificacionInteriorExterior.getValue("EspejosLaterales"));
		      params.put("CMHN", EspecificacionInteriorExterior.getValue("ConexionManguerasHN"));
		      params.put("RinesTra", EspecificacionInteriorExterior.getValue("RinesTraserosEIE"));
		      params.put("Frenos", EspecificacionInteriorExterior.getValue("FrenosABSEIE"));
		      params.put("PinturaNueva", EspecificacionInteriorExterior.getValue("PinturaNuevaEIE"));
		      params.put("CamaDoble", EspecificacionInteriorExterior.getValue("CamaDobleLitera"));
		      
		      // parameter1 to parameter8 are positional pairs, Izq then Der, for the groups
		      // FrenosEjeDel, FrenosEjeTraCen, FrenosEjeTra and FrenosTercerEjeTra in that order;
		      // the template must read them in the same order.
		      params.put("parameter1", EspecificacionInteriorExterior.getValue("FrenosEjeDelIzq"));
		      params.put("parameter2", EspecificacionInteriorExterior.getValue("FrenosEjeDelDer"));
		      
		      params.put("parameter3", EspecificacionInteriorExterior.getValue("FrenosEjeTraIzqCen"));
		      params.put("parameter4", EspecificacionInteriorExterior.getValue("FrenosEjeTraDerCen"));
		 
		      params.put("parameter5", EspecificacionInteriorExterior.getValue("FrenosEjeTraIzq"));
		      params.put("parameter6", EspecificacionInteriorExterior.getValue("FrenosEjeTraDer"));
		      
		      params.put("parameter7", EspecificacionInteriorExterior.getValue("FrenosTercerEjeTraIzq"));
		      params.put("parameter8", EspecificacionInteriorExterior.getValue("FrenosTercerEjeTraDer"));
			      
		      params.put("PlacasProteccionCP", EspecificacionInteriorExterior.getValue("PlacasProteccionCubrePolvos"));
		      params.put("SerieMotor", EspecificacionInteriorExterior.getValue("SerieMotor"));
		      params.put("MotorCPLArrange", EspecificacionInteriorExterior.getValue("MotorCPLArranque"));
		      params.put("HorasMotor", EspecificacionInteriorExterior.getValue("HorasMotor"));
		      params.put("MontajeRuedas", EspecificacionInteriorExterior.getValue("MontajeRuedas"));

		      //Leyendas
		      params.put("LeyendaFrenos", Leyendas.getValue("LeyendaFrenos"));
		      // The key LenyendaLlantas and the column LeyendaLlantas are spelled differently; the
		      // key has to match the template parameter, not the column.
		      params.put("LenyendaLlantas", Leyendas.getValue("LeyendaLlantas"));
		      params.put("LeyendaAplicacion", Leyendas.getValue("LeyendaAplicacion"));
		      params.put("Inspector", Leyendas.getValue("Inspector"));
		      // FechaFin is filled from the FechaLeyendas column.
		      params.put("FechaFin", Leyendas.getValue("FechaLeyendas"));
		      
		      //Reporte de condiciones: un parametro numerado por cada registro
		      int contador = 0;
		      
		      // The do-while writes index 0 from the current row before moveNext is tested, so
		      // entry 0 exists even when the query matched nothing. Three rows give keys
		      // DescripcionReporteCondicion0, 1 and 2, and the template shows only the indexes it
		      // declares.
		      do 
		      {
		    	  params.put("DescripcionReporteCondicion"+contador, ReporteCondicion.getValue("Descripcion"));
		    	  // A NumFoto of exactly "0" becomes an empty string so that the row prints
		    	  // without a photo number; the test compares text, so any other spelling of zero
		    	  // prints unchanged.
		    	  params.put("NumFotoReporteCondicion"+contador, "0".equals(ReporteCondicion.getValue("NumFoto")) ? "" :  ReporteCondicion.getValue("NumFoto"));
		    	  // Likewise an Estimado of exactly "0.00" prints blank, while a value written as
		    	  // "0" is kept as it is.
		    	  params.put("EstimadoReporteCondicion"+contador,"0.00".equals(ReporteCondicion.getValue("Estimado")) ? "" : ReporteCondicion.getValue("Estimado"));	
		    	  
		    	  contador++;
		      }while(ReporteCondicion.moveNext());
		      
		      // Resets the counter so each section's numbered keys start again at 0 under their
		      // own prefix.
		      contador = 0;
		      do 
		      {
		    	  params.put("DescripcionDentroCabina"+contador, DentroCabina.getValue("Descripcion"));
		    	  params.put("NumFotoDentroCabina"+contador,"0".equals(DentroCabina.getValue("NumFoto")) ? "" : DentroCabina.getValue("NumFoto"));
		    	  params.put("EstimadoDentroCabina"+contador, "0.00".equals(DentroCabina.getValue("Estimado")) ? "" : DentroCabina.getValue("Estimado"));		    	  
		    	  
		    	  contador++;
		      }while(DentroCabina.moveNext());
 
		      
		      contador = 0;
		      do 
		      {
		    	  params.put("DescripcionDebajoVehiculo"+contador, DebajoVehiculo.getValue("Descripcion"));
		    	  params.put("NumFotoDebajoVehiculo"+contador,"0".equals(DebajoVehiculo.getValue("NumFoto")) ? "" : DebajoVehiculo.getValue("NumFoto"));
		    	  params.put("EstimadoDebajoVehiculo"+contador,"0.00".equals(DebajoVehiculo.getValue("Estimado")) ? "" :  DebajoVehiculo.getValue("Estimado"));
		    	  
		    	  contador++;
		      }while(DebajoVehiculo.moveNext());
		      
		      contador = 0;		      
		      do 
		      {
		    	  params.put("DescripcionAfueraVehiculo"+contador, AfueraVehiculo.getValue("Descripcion"));
		    	  params.put("NumFotoAfueraVehiculo"+contador,"0".equals(AfueraVehiculo.getValue("NumFoto")) ? "" : AfueraVehiculo.getValue("NumFoto"));
		    	  params.put("EstimadoAfueraVehiculo"+contador,"0.00".equals(AfueraVehiculo.getValue("Estimado")) ? "" : AfueraVehiculo.getValue("Estimado"));
		    	  
		    	  contador++;
		      }while(AfueraVehiculo.moveNext());

		      contador = 0;
		      do 
		      {
		    	  // PinturaFisica, DefectosMecanicos and MiselaneousNotas take the description
		    	  // from the Condicion column instead of Descripcion.
		    	  params.put("DescripcionPinturaFisica"+contador, PinturaFisica.getValue("Condicion"));
		    	  params.put("NumFotoPinturaFisica"+contador,"0".equals(PinturaFisica.getValue("NumFoto")) ? "" : PinturaFisica.getValue("NumFoto"));
		    	  params.put("EstimadoPinturaFisica"+contador,"0.00".equals(PinturaFisica.getValue("Estimado")) ? "" : PinturaFisica.getValue("Estimado"));
		    	  
		    	  contador++;
		      }while(PinturaFisica.moveNext());

		      
		      contador = 0;
		      do 
		      {
		    	  params.put("DescripcionDefectosMecanicos"+contador, DefectosMecanicos.getValue("Condicion"));
		    	  params.put("NumFotoDefectosMecanicos"+contador,"0".equals(DefectosMecanicos.getValue("NumFoto")) ? "" : DefectosMecanicos.getValue("NumFoto"));
		    	  params.put("EstimadoDefectosMecanicos"+contador, "0.00".equals(DefectosMecanicos.getValue("Estimado")) ? "" : DefectosMecanicos.getValue("Estimado"));

		    	  contador++;
		      }while(DefectosMecanicos.moveNext());
		      
		      
		      contador = 0;
		      do 
		      {
		    	  params.put("DescripcionMiselaneousNotas"+contador, MiselaneousNotas.getValue("Condicion"));
		    	  params.put("NumFotoMiselaneousNotas"+contador,"0".equals(MiselaneousNotas.getValue("NumFoto")) ? "" : MiselaneousNotas.getValue("NumFoto"));
		    	  params.put("EstimadoMiselaneousNotas"+contador,"0.00".equals(MiselaneousNotas.getValue("Estimado")) ? "" : MiselaneousNotas.getValue("Estimado"));

		    	  contador++;
		      }while(MiselaneousNotas.moveNext());
		      
		      //totales
		      params.put("TotalEstimaCamUsa", TotalEstimaCamUsa.getValue("TotalEstimadoReacondicionamientoSiAplica"));
		      params.put("TotalEstimaCamUsaT", TotalEstimaCamUsa.getValue("TotalEstimadoReacondicionamiento"));

	    	  // Always true with the fixed extension, so generarPDF runs once every data section
	    	  // is in params.
	    	  if(extensionArchivo.equals(".pdf"))
	             generarPDF(extensionArchivo);	
	    }	    
	    
	    /**
	     * Needs reportSource, reportDest and params from clasificarArchivo. It appends the
	     * extension to nombreArchivo, so Ficha01 plus .pdf gives Ficha01.pdf, extends reportDest
	     * with that name, then fills and exports.
	     */
	    public void generarPDF(String extensionArchivo)
	    {  
		   setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
           // reportDest turns from the folder into the full file path here, which is the value
           // getReportDest returns afterwards.
           this.reportDest = this.reportDest + getNombreArchivoExtension();
           
           try 
           {
           	   // JREmptyDataSource supplies a single record with no fields, so every value the
           	   // report prints comes from params.
           	   JasperPrint jasperPrint =JasperFillManager.fillReport(this.reportSource , params, new JREmptyDataSource());   
           	   // Writes the PDF to the full path, replacing any earlier file of the same name.
           	   JasperExportManager.exportReportToPdfFile(jasperPrint, this.reportDest);           	   
           } 
           catch (Exception e) 
           {
              // A fill or export error is only printed and the method returns normally, so the
              // caller cannot tell from it whether the file was written.
              e.printStackTrace();
           }
	    }	    
	    
		public String getNombreArchivo()
		{
			return nombreArchivo;
		}	
	
		public void setNombreArchivo(String nombreArchivo)
		{
			this.nombreArchivo = nombreArchivo;
		}
	
		/**
		 * Empty until generarPDF has run.
		 */
		public String getNombreArchivoExtension()
		{
			return nombreArchivoExtension;
		}
	
		public void setNombreArchivoExtension(String nombreArchivoExtension)
		{
			this.nombreArchivoExtension = nombreArchivoExtension;
		}

		public String getReportDest() 
		{
			return reportDest;
		}

		/**
		 * clasificarArchivo assigns reportDest again, so a value set before that call is replaced.
		 */
		public void setReportDest(String reportDest) 
		{
			this.reportDest = reportDest;
		}
}
