/*
 * Fills a compiled JasperReports template with named parameters and writes the result as a file.
 * clasificarArchivo is the entry point: it stores the destination directory and template path in
 * fields, builds the parameter map and calls the exporter matching its extension, which is set to
 * .pdf. The map holds the image paths, the folio and the DatosCotizacion values. Each generar
 * method reads that shared state and appends nombreArchivo plus the extension to reportDest. It
 * then fills the template against an empty data source, so all content comes from parameters.
 * setNombreArchivo must be called before clasificarArchivo, and getReportDest gives the full path
 * only after an export.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ReportsCotizacion {

	/**
	 * Variables para guardar la ruta de la plantilla y el destino separadas
	 * para poder mezclarlas en diferente funcion y generar un solo archivo de
	 * reporte. Tambien se inicializa un HashMap que es el que irá configurado
	 * con los parametros del reporte.
	 */
	private String reportSource = "";
	/**
	 * Holds the directory until an exporter runs, then the full file path. Each exporter call
	 * appends to it, so two exports after one clasificarArchivo would join both file names.
	 */
	private String reportDest = "";
	/**
	 * Built only in clasificarArchivo, so every generar method depends on that call having run
	 * first.
	 */
	private Map<String, Object> params = null;
	/**
	 * Base name without extension. "quote17" gives "quote17.pdf"; left empty, the file is named
	 * just ".pdf".
	 */
	private String nombreArchivo = "";
	private String nombreArchivoExtension = "";

	/**
	 * Este metodo arma los parametros del reporte y genera el archivo en el
	 * formato seleccionado.
	 *
	 * @param reportDest
	 *            : Ruta donde se guardará el archivo generado.
	 * @param reportSource
	 *            : Ruta donde se encuentran los templates.
	 */
	public void clasificarArchivo(String reportDest, String reportSource,
			String imagenSEAT, String imagenSKODA, String imagenPieSEAT,
			String FolioCotizacion, DatosCotizacion cotizacion,
			String Auto1, String Auto2) 
	{
		// This is the only extension set, so the PDF branch below is the one taken.
		String extensionArchivo = ".pdf";
		/**
		 * ReportVirtualizer, que es un buffer para almacenar información
		 * comprimida.
		 */
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(
				100);
		/**
		 * Se asignan los valores string de los archivos separados.
		 * reportdest,reportsource; la plantilla usada es porsche.jasper
		 */
		this.reportDest = reportDest;
		// reportSource must end with a separator, because the template file name is appended
		// directly.
		this.reportSource = reportSource + "porsche.jasper";

		/**
		 * Se asignan parametros dentro del reporte.
		 */
		params = new HashMap<String, Object>();
		params.put("ImagenSEAT", imagenSEAT);
		params.put("ImagenSKODA", imagenSKODA);
		params.put("ImagenPieSEAT", imagenPieSEAT);
		// The folio is passed under its own name here and again below as parameter74.
		params.put("FolioCotizacion", FolioCotizacion);
		params.put("Auto1", Auto1);
		params.put("Auto2", Auto2);
		params.put("parameter1", cotizacion.getParameter1());
		params.put("parameter2", cotizacion.getParameter2());
		params.put("parameter3", cotizacion.getParameter3());
		params.put("parameter4", cotizacion.getParameter4());
		params.put("parameter5", cotizacion.getParameter5());
		params.put("parameter6", cotizacion.getParameter6());
		params.put("parameter7", cotizacion.getParameter7());
		params.put("parameter8", cotizacion.getParameter8());
		params.put("parameter9", cotizacion.getParameter9());
		params.put("parameter10", cotizacion.getParameter10());
		params.put("parameter11", cotizacion.getParameter11());
		params.put("parameter12", cotizacion.getParameter12());
		params.put("parameter13", cotizacion.getParameter13());
		params.put("parameter14", cotizacion.getParameter14());
		params.put("parameter15", cotizacion.getParameter15());
		params.put("parameter16", cotizacion.getParameter16());
		params.put("parameter17", cotizacion.getParameter17());
		params.put("parameter18", cotizacion.getParameter18());
		params.put("parameter19", cotizacion.getParameter19());
		params.put("parameter20", cotizacion.getParameter20());
		params.put("parameter21", cotizacion.getParameter21());
		params.put("parameter22", cotizacion.getParameter22());
		params.put("parameter23", cotizacion.getParameter23());
		params.put("parameter24", cotizacion.getParameter24());
		params.put("parameter25", cotizacion.getParameter25());
		params.put("parameter26", cotizacion.getParameter26());
		params.put("parameter27", cotizacion.getParameter27());
		params.put("parameter28", cotizacion.getParameter28());
		params.put("parameter29", cotizacion.getParameter29());
		params.put("parameter30", cotizacion.getParameter30());
		params.put("parameter31", cotizacion.getParameter31());
		params.put("parameter32", cotizacion.getParameter32());
		params.put("parameter33", cotizacion.getParameter33());
		params.put("parameter34", cotizacion.getParameter34());
		params.put("parameter35", cotizacion.getParameter35());
		params.put("parameter36", cotizacion.getParameter36());
		params.put("parameter37", cotizacion.getParameter37());
		params.put("parameter38", cotizacion.getParameter38());
		params.put("parameter39", cotizacion.getParameter39());
		params.put("parameter40", cotizacion.getParameter40());
		params.put("parameter41", cotizacion.getParameter41());
		params.put("parameter42", cotizacion.getParameter42());
		params.put("parameter43", cotizacion.getParameter43());
		params.put("parameter44", cotizacion.getParameter44());
		params.put("parameter45", cotizacion.getParameter45());
		params.put("parameter46", cotizacion.getParameter46());
		params.put("parameter47", cotizacion.getParameter47());
		params.put("parameter48", cotizacion.getParameter48());
		params.put("parameter49", cotizacion.getParameter49());
		params.put("parameter50", cotizacion.getParameter50());
		params.put("parameter51", cotizacion.getParameter51());
		params.put("parameter52", cotizacion.getParameter52());
		params.put("parameter53", cotizacion.getParameter53());
		params.put("parameter54", cotizacion.getParameter54());
		params.put("parameter55", cotizacion.getParameter55());
		params.put("parameter56", cotizacion.getParameter56());
		params.put("parameter57", cotizacion.getParameter57());
		params.put("parameter58", cotizacion.getParameter58());
		params.put("parameter59", cotizacion.getParameter59());
		params.put("parameter60", cotizacion.getParameter60());
		params.put("parameter61", cotizacion.getParameter61());
		params.put("parameter62", cotizacion.getParameter62());
		params.put("parameter63", cotizacion.getParameter63());
		params.put("parameter64", cotizacion.getParameter64());
		params.put("parameter65", cotizacion.getParameter65());
		params.put("parameter66", cotizacion.getParameter66());
		params.put("parameter67", cotizacion.getParameter67());
		params.put("parameter68", cotizacion.getParameter68());
		params.put("parameter69", cotizacion.getParameter69());
		params.put("parameter70", cotizacion.getParameter70());
		params.put("parameter71", cotizacion.getParameter71());
		params.put("parameter72", cotizacion.getParameter72());
		params.put("parameter73", cotizacion.getParameter73());
		// parameter74 gets the folio instead of the value held in DatosCotizacion.
		params.put("parameter74", FolioCotizacion);
		params.put("parameter75", cotizacion.getParameter75());
		params.put("parameter76", cotizacion.getParameter76());
		params.put("parameter77", cotizacion.getParameter77());
		params.put("parameter78", cotizacion.getParameter78());
		params.put("parameter79", cotizacion.getParameter79());
		params.put("parameter80", cotizacion.getParameter80());
		// REPORT_VIRTUALIZER is the built-in JasperReports parameter that makes the fill use the
		// virtualizer created above.
		params.put("REPORT_VIRTUALIZER", fileVirtualizer);

		/**
		 * Se compara la extension del archivo y se llama al metodo que genera
		 * el reporte para cada extension.
		 */
		if (extensionArchivo.equals(".pdf")) {
			generarPDF(extensionArchivo);
		}
		if (extensionArchivo.equals(".html")) {
			generarHTML(extensionArchivo);
		}
		if (extensionArchivo.equals(".xls")) {
			generarXLS(extensionArchivo);
		}
		if (extensionArchivo.equals(".csv")) {
			generarCSV(extensionArchivo);
		}

	}

	/**
	 * Metodo especifico para exportar archivos PDF. Aqui se llama a la clase
	 * concreta para generar el formato.
	 */
	public void generarPDF(String extensionArchivo) {
		// For example, "quote17" plus ".pdf" is appended to the destination directory.
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
		reportDest += this.getNombreArchivoExtension();
		try {
			// JREmptyDataSource supplies one record with no fields, so the detail band renders
			// once and all text comes from params.
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource,
					params, new JREmptyDataSource());
			JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
		} catch (Exception e) {
			e.printStackTrace();
			// The HTML, XLS and CSV exporters only print the trace, but a PDF failure is rethrown
			// unchecked and reaches whoever called clasificarArchivo.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Metodo especifico para exportar archivos HTML.
	 */
	public void generarHTML(String extensionArchivo) {
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
		reportDest += this.getNombreArchivoExtension();
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource,
					params, new JREmptyDataSource());
			JasperExportManager
					.exportReportToHtmlFile(jasperPrint, reportDest);
		} catch (Exception e) {
			// Errors are printed only, so the caller cannot tell whether the file was written.
			e.printStackTrace();
		}
	}

	/**
	 * Metodo especifico para exportar archivos XLS. Aqui se llama a la clase
	 * concreta para generar el formato.
	 */
	public void generarXLS(String extensionArchivo) {
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
		reportDest += this.getNombreArchivoExtension();
		try {
			JExcelApiExporter exporterXLS = new JExcelApiExporter();
			// The destination file is created before filling. The workbook is exported into memory
			// first and written with a single call afterward.
			OutputStream ouputStream = new FileOutputStream(
					new File(reportDest));
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource,
					params, new JREmptyDataSource());

			exporterXLS.setParameter(JRXlsExporterParameter.JASPER_PRINT,
					jasperPrint);
			exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM,
					byteArrayOutputStream);
			// Settings: all pages on one sheet, cell types detected from values, a row limit per
			// sheet, no white page background, and empty space between rows removed.
			exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
					Boolean.FALSE);
			exporterXLS.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE,
					Boolean.TRUE);
			exporterXLS.setParameter(
					JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET,
					Integer.decode("65529"));
			exporterXLS.setParameter(
					JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
					Boolean.FALSE);
			exporterXLS.setParameter(
					JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
					Boolean.TRUE);
			// Export goes to byteArrayOutputStream, not to the file stream, so the file stays
			// empty until the write below.
			exporterXLS.exportReport();
			ouputStream.write(byteArrayOutputStream.toByteArray());
			ouputStream.flush();
			ouputStream.close();

		} catch (JRException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Metodo especifico para exportar archivos CSV. Aqui se llama a la clase
	 * concreta para generar el formato.
	 */
	public void generarCSV(String extensionArchivo) {
		setNombreArchivoExtension(this.getNombreArchivo() + extensionArchivo);
		reportDest += this.getNombreArchivoExtension();
		try {
			JRCsvExporter exporter = new JRCsvExporter();
			// The CSV exporter writes the file itself from OUTPUT_FILE_NAME, so no stream is
			// opened here.
			File destFile = new File((reportDest));
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource,
					params, new JREmptyDataSource());
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
					destFile.toString());
			exporter.exportReport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	/**
	 * The exporters read this to build the file name, so it must be set before clasificarArchivo.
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

	/**
	 * Returns the directory alone before any export and the full file path after one.
	 */
	public String getReportDest() {
		return reportDest;
	}

}
