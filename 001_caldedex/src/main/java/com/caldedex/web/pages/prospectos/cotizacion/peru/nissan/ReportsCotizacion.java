/*
 * Fills a compiled JasperReports template with quotation data and exports it to a file.
 * clasificarArchivo loads the params map from a DatosCotizacion plus the folio and logo images,
 * attaches a gzip virtualizer, and dispatches on a fixed extension, so it always takes the PDF
 * branch. Each generar method appends nombreArchivo plus the extension to reportDest and fills the
 * template with an empty data source, so only parameters feed it. setNombreArchivo must therefore
 * be called before clasificarArchivo, and getReportDest afterwards gives the full output path.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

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

	private String reportSource = "";
	/**
	 * Starts as the destination directory; each generar call appends the file name with extension,
	 * so a second call on the same instance would append the name again.
	 */
	private String reportDest = "";
	/**
	 * Null until clasificarArchivo runs, so the generar methods depend on it having been called
	 * first.
	 */
	private Map<String, Object> params = null;
	private String nombreArchivo = "";
	private String nombreArchivoExtension = "";

	// Llena los parametros de la cotizacion y genera el reporte en el formato indicado
	public void clasificarArchivo(String reportDest, String reportSource, String FolioCotizacion,
			DatosCotizacion cotizacion, String imagenLogo, String imagenLogoSolo, String imagenAuto) {

		String extensionArchivo = ".pdf";
		// Keeps up to 100 filled pages uncompressed and holds the rest gzip-compressed; the fill
		// finds it through the REPORT_VIRTUALIZER parameter set below.
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
		this.reportDest = reportDest;

		// Example: reportSource "reportes/" becomes "reportes/ReporteNissanPeru.jasper", so the
		// argument needs its trailing separator.
		this.reportSource = reportSource + "ReporteNissanPeru.jasper";

		params = new HashMap<String, Object>();
		params.put("pImagenLogo", imagenLogo);
		params.put("PImagenLogoSolo", imagenLogoSolo);
		params.put("pImgaenAuto", imagenAuto);
		params.put("pNumeroProforma", FolioCotizacion);
		params.put("pAuto", cotizacion.getpImagenModelo());
		params.put("pCuidad", cotizacion.getpCuidad());
		params.put("pFecha", cotizacion.getpFecha());
		params.put("pConsecionario", cotizacion.getpConsecionario());
		params.put("pCliente", cotizacion.getpCliente());
		params.put("pImagenLogo", cotizacion.getpImagenLogo());
		params.put("pImagenAuto", cotizacion.getpImagenAuto());
		params.put("pImagenModelo", cotizacion.getpImagenModelo());
		params.put("pVersion", cotizacion.getpVersion());
		params.put("pDescripcion", cotizacion.getpDescripcion());
		params.put("pPrecioLista", cotizacion.getpPrecioLista());
		params.put("pPrecioEspecial", cotizacion.getpPrecioEspecial());
		params.put("pTipoCambio", cotizacion.getpTipoCambio());
		params.put("pNota", cotizacion.getpNota());
		params.put("pNota2", cotizacion.getpNota2());
		params.put("pSobreEntrega", cotizacion.getpSobreEntrega());
		params.put("pSobreEntrega2", cotizacion.getpSobreEntrega2());
		params.put("pSobreEntrega3", cotizacion.getpSobreEntrega3());
		params.put("pSobreEntrega4", cotizacion.getpSobreEntrega4());
		params.put("pGarantia", cotizacion.getpGarantia());
		params.put("pVigenciaCotizacion", cotizacion.getpVigenciaCotizacion());
		params.put("pObservaciones", cotizacion.getpObservaciones());
		params.put("PImagenLogo2", cotizacion.getPImagenLogo2());
		params.put("pEspecificacionesTecnicas", cotizacion.getpEspecificacionesTecnicas());
		params.put("pEspecificacionesTecnicas2", cotizacion.getpEspecificacionesTecnicas2());
		params.put("pEquipamiento", cotizacion.getpEquipamiento());
		params.put("pNombreAsesor", cotizacion.getpNombreAsesor());
		params.put("pNombreDealer", cotizacion.getpNombreDealer());
		params.put("pDireccion", cotizacion.getpDireccion());
		params.put("pTelefonoFijo", cotizacion.getpTelefonoFijo());
		params.put("pTelefonoCelular", cotizacion.getpTelefonoCelular());
		params.put("pEmail", cotizacion.getpEmail());
		// REPORT_VIRTUALIZER is the reserved Jasper parameter name that makes the fill use the
		// virtualizer created above.
		params.put("REPORT_VIRTUALIZER", fileVirtualizer);

		// extensionArchivo is fixed at ".pdf" above, so only this branch runs; the other three
		// checks match ".html", ".xls" and ".csv".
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

	// Genera reporte en PDF
	public void generarPDF(String extensionArchivo) {

		// Example: nombreArchivo "COT-15" and reportDest "salida/" give nombreArchivoExtension
		// "COT-15.pdf" and reportDest "salida/COT-15.pdf".
		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		reportDest = reportDest + getNombreArchivoExtension();

		try {
			// JREmptyDataSource supplies a single record with no fields, so the template draws its
			// content only from params.
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
			JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other formats, a PDF failure is rethrown as a RuntimeException, so the
			// caller sees it.
			throw new RuntimeException(e);
		}

	}

	// Genera reporte en HTML
	public void generarHTML(String extensionArchivo) {

		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		reportDest = reportDest + getNombreArchivoExtension();

		try {

			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
			JasperExportManager.exportReportToHtmlFile(jasperPrint, reportDest);
		} catch (Exception e1) {
			// HTML failures are only printed; the method returns normally, and no file may exist
			// at reportDest.
			e1.printStackTrace();
		}

	}

	// Genera reporte en XLS
	public void generarXLS(String extensionArchivo) {

		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		reportDest = reportDest + getNombreArchivoExtension();

		try {

			JExcelApiExporter exporterXLS = new JExcelApiExporter();
			// The file is opened before the fill. The exporter writes into the in-memory buffer,
			// whose bytes are copied to the file after exportReport.
			OutputStream ouputStream = new FileOutputStream(new File(reportDest));
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());

			exporterXLS.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
			exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
			exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
			exporterXLS.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
			// Integer.decode parses the row limit from a string, which is why
			// NumberFormatException is caught below.
			exporterXLS.setParameter(JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET, Integer.decode("65529"));
			exporterXLS.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
			exporterXLS.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
			exporterXLS.exportReport();
			ouputStream.write(byteArrayOutputStream.toByteArray());
			ouputStream.flush();
			ouputStream.close();

		} catch (JRException e) {
			// Fill, export and file errors are printed and swallowed, so the caller cannot tell
			// success from failure.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Genera reporte en CSV
	public void generarCSV(String extensionArchivo) {

		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		reportDest = reportDest + getNombreArchivoExtension();

		try {

			JRCsvExporter exporter = new JRCsvExporter();

			// destination file
			File destFile = new File(reportDest);

			JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());

			// exporter parameters
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			// The CSV exporter writes straight to the named file rather than through a stream.
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, destFile.toString());

			// generating the report
			exporter.exportReport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Accessors Methods
	 */

	// Obtiene el nombre del archivo
	public String getNombreArchivo() {
		return nombreArchivo;
	}

	// Asigna nombre del archivo
	public void setNombreArchivo(String nombreArhivo) {
		// Sets the base name, without extension, that each generar method appends to reportDest;
		// call it before clasificarArchivo.
		this.nombreArchivo = nombreArhivo;
	}

	// Obtiene el nombre del archivo con su extension
	public String getNombreArchivoExtension() {
		return nombreArchivoExtension;
	}

	// Asigna nombre del archivo destino
	public void setNombreArchivoExtension(String nombreArchivoExtension) {
		this.nombreArchivoExtension = nombreArchivoExtension;
	}

	/**
	 * Holds the full output path only after a generar method has run. Before that it is the
	 * directory passed to clasificarArchivo, or an empty string if clasificarArchivo never ran.
	 */
	public String getReportDest() {
		return reportDest;
	}

}
