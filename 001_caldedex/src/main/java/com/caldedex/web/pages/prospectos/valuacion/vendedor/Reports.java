/*
 * Fills the compiled template fichaValuacion.jasper with a parameter map built from the prospect
 * and the valuation data, and writes the result as a file in the given folder. Because the fill
 * uses an empty data source, every value on the sheet comes from parameters. clasificarArchivo
 * sets reportSource, reportDest and params, and the generar methods read those fields, so a
 * generar method only works after it. setNombreArchivo must be called first, since the output name
 * is the base name plus the extension. Exceptions are printed, not thrown, so callers cannot tell
 * whether a file was written.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.caldedex.web.common.database.caldedex.Prospectos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class Reports 
{
   /**
    * Full path of the compiled template, set by clasificarArchivo from the templates folder.
    */
   private String reportSource     = "";
   /**
    * Holds the output folder until a generar method appends the file name, after which it holds
    * the full output path.
    */
   private String reportDest       = "";
   /**
    * Report parameters keyed by the names the template expects; rebuilt on each clasificarArchivo
    * call.
    */
   private Map<String, Object> params    = null;
   /**
    * Base output name with no extension, as given by the caller.
    */
   private String nombreArchivo    = "";
   /**
    * Base name plus extension, set by whichever generar method runs.
    */
   private String nombreArchivoExtension    = "";

   public void clasificarArchivo(HttpServletRequest request, String reportDest, String reportSource, Prospectos prospecto, String IdValuacion, String motor, String imagen, String ImagenCheckList, DatosValuacion datos)
   {
		try
		{
			String extensionArchivo = ".pdf";
			// Pages of the filled report beyond the first 100 are kept gzip-compressed in memory
			// while filling.
			JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);			
			this.reportDest   = reportDest;				

			// The reportSource argument is a folder path that must end with a separator, because
			// the template name is appended directly.
			this.reportSource = reportSource + "fichaValuacion.jasper";
										
			params = new HashMap<>();
			
			params.put("IdValuacion", IdValuacion);
			params.put("ImagenDistribuidor", imagen);
			params.put("Vendedor", datos.getVenededor());			
			params.put("Valuador", datos.getValuador());			
			params.put("ImagenDistribuidor", imagen);
			params.put("ImagenCheckList", ImagenCheckList);
			params.put("Nombre", prospecto.getNombreCompleto());
			
			// The address is empty only when both Calle and CalleNo are empty strings; otherwise
			// all six fields are joined with ", " even if some are empty, so Calle "Reforma" with
			// empty CalleNo gives "Reforma, , " followed by the rest.
			if(("".equals(prospecto.getValue("Calle"))) && ("".equals(prospecto.getValue("CalleNo"))))
				params.put("Direccion", "");
			else
				params.put("Direccion", prospecto.getValue("Calle") + ", " + prospecto.getValue("CalleNo") + ", " + prospecto.getValue("Colonia") + ", " + prospecto.getValue("Municipio") + ", " + prospecto.getValue("Ciudad") + ", " + prospecto.getValue("CP"));
					
			params.put("Oficina1", prospecto.getValue("Oficina1"));
			params.put("Oficina2", prospecto.getValue("Oficina2"));
			params.put("Telefono1", prospecto.getValue("Telefono1"));
			
			String TipoT = prospecto.getValue("TelefonoTipo0");
			// Phone type code "0" maps to Movil, "1" to Casa and any other value to Oficina; a
			// null code throws NullPointerException, which the catch below does not handle. The
			// same mapping is repeated for the second and third phones.
			String tipoCadena = TipoT.equals("0") ? "Movil" : TipoT.equals("1") ? "Casa" : "Oficina";
			params.put("TipoT1", tipoCadena);
			TipoT = prospecto.getValue("TelefonoTipo1");
			tipoCadena  = TipoT.equals("0") ? "Movil" : TipoT.equals("1") ? "Casa" : "Oficina";
			params.put("TipoT2", tipoCadena);			
			TipoT = prospecto.getValue("TelefonoTipo2");
			tipoCadena  = TipoT.equals("0") ? "Movil" : TipoT.equals("1") ? "Casa" : "Oficina";
			params.put("TipoT3", tipoCadena);
			
			params.put("Email", prospecto.getValue("eMail"));
			
			params.put("Marca", datos.getNombreMarca());
			params.put("Tipo", datos.getNombreAuto());
			params.put("Color", datos.getNombreColor());
			params.put("Placas", datos.getPlacas());
			params.put("Version", datos.getNombreVersion());
			params.put("AnioModelo", datos.getAnioModelo());		
			params.put("NoSerie", datos.getNoSerie());
			params.put("Motor", motor);
			
			// An empty mileage becomes 0, and "12500" becomes 12500.0; a non-numeric value throws
			// NumberFormatException, which is not caught here, so no file is written.
			params.put("Kilometraje", Double.parseDouble(datos.getKilometraje().length()>0 ? datos.getKilometraje() : "0"));
			params.put("PrecioToma", datos.getPrecioCompra());
			params.put("PrecioVenta", datos.getPrecioVenta());
			params.put("PrecioAcordado", datos.getPrecioPactado());
			// These two values are fixed at 0.0 and do not come from the valuation.
			params.put("PrecioSolicitado",0.00);
			params.put("ValorAvaluo",0.00);
			
			params.put("Observaciones", datos.getObservaciones());
			// Checklist and condition values pass through under the parameter names the template
			// declares, each matched to the getter of the same number or letter.
			params.put("parameter1", datos.getP1());
			params.put("parameter5", datos.getP5());
			params.put("parameter9", datos.getP9());
			params.put("parameter13", datos.getP13());
			params.put("parameter17", datos.getP17());
			params.put("parameter2", datos.getP2());
			params.put("parameter6", datos.getP6());
			params.put("parameter10", datos.getP10());
			params.put("parameter14", datos.getP14());
			params.put("parameter18", datos.getP18());
			params.put("parameter3", datos.getP3());
			params.put("parameter7", datos.getP7());
			params.put("parameter11", datos.getP11());
			params.put("parameter15", datos.getP15());
			params.put("parameter19", datos.getP19());
			params.put("parameter4", datos.getP4());
			params.put("parameter8", datos.getP8());
			params.put("parameter12", datos.getP12());
			params.put("parameter16", datos.getP16());
			params.put("parameter20", datos.getP20());	
			params.put("parameter21", datos.getP21());
			params.put("parameter22", datos.getP22());
			params.put("parameter23", datos.getP23());
			params.put("Nombre1", datos.getNombre1());
			params.put("Nombre3", datos.getNombre3());
			params.put("Nombre5", datos.getNombre5());						
			params.put("Nombre2", datos.getNombre2());
			params.put("Nombre4", datos.getNombre4());
			params.put("Nombre6", datos.getNombre6() );
			params.put("r1", datos.getR1());
			params.put("r12", datos.getR12());
			params.put("r23", datos.getR23());
			params.put("r33", datos.getR33());
			params.put("r2", datos.getR2());
			params.put("r13", datos.getR13());
			params.put("r24", datos.getR24());
			params.put("r34", datos.getR34());			
			params.put("r3", datos.getR3());
			params.put("r14", datos.getR14());
			params.put("r25", datos.getR25());
			params.put("r35", datos.getR35());			
			params.put("r4", datos.getR4());
			params.put("r15", datos.getR15());
			params.put("r26", datos.getR26());
			params.put("r36", datos.getR36());
			params.put("r5", datos.getR5());
			params.put("r16", datos.getR16());
			params.put("r27", datos.getR27());
			params.put("r37", datos.getR37());
			params.put("r6", datos.getR6());
			params.put("r17", datos.getR17());
			params.put("r28", datos.getR28());
			params.put("r38", datos.getR38());
			params.put("r7", datos.getR7());
			params.put("r18", datos.getR18());
			params.put("r29", datos.getR29());
			params.put("r39", datos.getR39());
			params.put("r8", datos.getR8());
			params.put("r19", datos.getR19());
			params.put("r30", datos.getR30());
			params.put("r40", datos.getR40());
			params.put("r9", datos.getR9());
			params.put("r20", datos.getR20());
			params.put("r31", datos.getR31());
			params.put("r41", datos.getR41());
			params.put("r10", datos.getR10());
			params.put("r21", datos.getR21());
			params.put("r32", datos.getR32());
			params.put("r42", datos.getR42());
			params.put("r11", datos.getR11());
			params.put("r22", datos.getR22());
			params.put("r43", datos.getR43());
			
			params.put("r44", datos.getR44());
			params.put("r45", datos.getR45());
			params.put("r46", datos.getR46());
			params.put("r47", datos.getR47());
			params.put("r48", datos.getR48());
			params.put("r49", datos.getR49());
			params.put("r50", datos.getR50());
			params.put("r51", datos.getR51());
			params.put("r52", datos.getR52());
			params.put("r53", datos.getR53());
			params.put("r54", datos.getR54());
			params.put("r55", datos.getR55());
			params.put("r56", datos.getR56());
			params.put("r57", datos.getR57());
			params.put("r58", datos.getR58());
			params.put("r59", datos.getR59());
			params.put("r60", datos.getR60());
			params.put("r61", datos.getR61());
			params.put("G1", datos.getG1());
			params.put("G2", datos.getG2());
			params.put("G3", datos.getG3());
			params.put("M1", datos.getM1());
			params.put("M2", datos.getM2());
			params.put("M3", datos.getM3());
			
		    DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
		    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// The date is taken from Solicitud when Respuesta is non-null and from the current
			// date when Respuesta is null. It is shown in the default locale's FULL style and upper-cased.
			if(null!=datos.getRespuesta()){
				// Solicitud must be in yyyy-MM-dd form; otherwise ParseException jumps to the
				// catch below before any file is generated.
				Date fechaDate = format.parse(datos.getSolicitud());	    
	    		String fecha=df.format(fechaDate);
	    		params.put("Fecha", fecha.toUpperCase());
			}else{
		    	Date fechaDate = new Date();
		    	String fecha=df.format(fechaDate);
				params.put("Fecha", fecha.toUpperCase());
			}
			
			// Passing the virtualizer under REPORT_VIRTUALIZER is what makes the fill use it.
			params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
			
			if (extensionArchivo.equals(".pdf"))
			{				
				generarPDF(extensionArchivo);
			}
			if (extensionArchivo.equals(".html"))
			{				
				generarHTML(extensionArchivo);
			}
			if (extensionArchivo.equals(".xls"))
			{
				generarXLS(extensionArchivo);
			}			
			if (extensionArchivo.equals(".csv"))
			{
				generarCSV(extensionArchivo);
			}
		} catch (ParseException ex) {
			// Only a bad request date reaches here; the stack trace is printed and the method
			// returns with no file written.
			ex.printStackTrace();
		}
	}
    
	/**
	 * Appends the base name and extension to reportDest, fills the template with params and an
	 * empty data source, then writes a PDF to that path; any failure is printed and leaves no new
	 * file. Calling it twice on the same object appends the name again to the already-extended
	 * path.
	 */
	public void generarPDF(String extensionArchivo)
	{
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + this.getNombreArchivoExtension();
        try
        {
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        }  catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Same flow as generarPDF but exports the filled report as an HTML file at the extended path.
	 */
	public void generarHTML(String extensionArchivo)
	{
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + this.getNombreArchivoExtension();
        try
        {
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToHtmlFile(jasperPrint, reportDest);
        }  catch (Exception e) {
            e.printStackTrace();
        }		
	}
	
	/**
	 * Fills the report, exports it as a spreadsheet into an in-memory buffer, then writes the
	 * whole buffer to the destination file in one call. The output file is opened before the fill,
	 * so it exists even when filling fails.
	 */
	public void generarXLS(String extensionArchivo)
	{
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + this.getNombreArchivoExtension();
		JExcelApiExporter exporterXLS;
		JasperPrint jasperPrint;
		OutputStream ouputStream;
		try {
			exporterXLS = new JExcelApiExporter();
			ouputStream = new FileOutputStream(new File(reportDest));
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
			jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
			exporterXLS.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);			
			exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);			
			// All pages go into one sheet until the row limit set below, and detected numbers are
			// stored as numeric cells rather than as text.
			exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);			
			exporterXLS.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);			
			exporterXLS.setParameter(JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET, Integer.decode("65529"));

			exporterXLS.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);			
			exporterXLS.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);			
			exporterXLS.exportReport();			
			// The file receives bytes only after exportReport has finished writing into the
			// buffer.
			ouputStream.write(byteArrayOutputStream.toByteArray());			
			ouputStream.flush();			
			ouputStream.close();
			
			
		}  catch (JRException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the report and lets the CSV exporter write straight to the extended destination path
	 * given as a file name.
	 */
	public void generarCSV(String extensionArchivo)
	{
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + this.getNombreArchivoExtension();    
		JRCsvExporter exporter;
		JasperPrint jasperPrint;
		File destFile;
		 try {
			 exporter = new JRCsvExporter();
			 destFile = new File(reportDest);
			 jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
			 exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);			 
			 exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, destFile.toString());			 
			 exporter.exportReport();
			 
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
	 * Returns the full output path once a generar method has run; before that it holds only the
	 * folder.
	 */
	public String getReportDest() {
		return this.reportDest;
	}
}
