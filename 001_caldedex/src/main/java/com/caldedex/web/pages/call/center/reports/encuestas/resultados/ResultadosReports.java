/*
 * Fills a compiled JasperReports template named `ResultadosEncuestas.jasper` from twelve values of
 * a `DatosEncuestasResultados` object and writes it to disk. The template gets no data rows, only
 * parameters. `clasificarArchivo` stores the source and destination, builds the parameter map with
 * a gzip virtualizer and calls one export method. Each export method appends the file name and
 * extension to `reportDest`, so `setNombreArchivo` should be called beforehand and `getReportDest`
 * afterwards returns the written path.
 */
package com.caldedex.web.pages.call.center.reports.encuestas.resultados;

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
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ResultadosReports {
    
    /**
     * Template path; `clasificarArchivo` sets it to the given prefix followed by the template file
     * name.
     */
    private String reportSource = "";
    /**
     * Starts as the destination directory prefix; each export method appends the file name and
     * extension to it.
     */
    private String reportDest = "";
    private Map<String,Object> params = null;
    private String nombreArchivo = "";
    private String nombreArchivoExtension = "";
    
    public ResultadosReports(){

    }
    
    /**
     * The extension is fixed to ".pdf", so of the four branches below only `generarPDF` runs.
     */
    public void clasificarArchivo(String reportDest, String reportSource, DatosEncuestasResultados resutados)
    {
        /**
         * Por lo pronto se esta implementando PDF para la generacion del archivo
         */
        
        String extensionArchivo = ".pdf";     
       
        // The virtualizer keeps at most 100 filled pages in memory and stores the rest
        // gzip-compressed, which limits memory use on large reports.
        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
        
        this.reportDest = reportDest;
        // `reportSource` is a prefix, so it needs its trailing separator for the template file
        // name to land inside that directory.
        this.reportSource = reportSource+"ResultadosEncuestas.jasper";

        // A new map is built on every call, so values from an earlier report are not carried over.
        params     = new HashMap<String, Object>();
        
        // The twelve values are passed under the names `parameter1` to `parameter12`, which must
        // match the parameter names declared in the template.
        params.put("parameter1",  resutados.getParameter1());
        params.put("parameter2",  resutados.getParameter2());
        
        
        params.put("parameter3",  resutados.getParameter3());
        
        params.put("parameter4",  resutados.getParameter4());
        params.put("parameter5",  resutados.getParameter5());
        params.put("parameter6",  resutados.getParameter6());
        
        params.put("parameter7",  resutados.getParameter7());
        
        params.put("parameter8",  resutados.getParameter8());
        params.put("parameter9",  resutados.getParameter9());
        params.put("parameter10",  resutados.getParameter10());
                  
        params.put("parameter11",  resutados.getParameter11());

        params.put("parameter12",  resutados.getParameter12());
       
        // Virtualizador para reducir el uso de memoria al llenar el reporte
        params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
        
        if (extensionArchivo.equals(".pdf")){
            this.generarPDF(extensionArchivo);
        }
        
        if (extensionArchivo.equals(".html")){
            this.generarHTML(extensionArchivo);
        }
        
        if(extensionArchivo.equals(".xls")){
            this.generarXLS(extensionArchivo);
        }
        
        if(extensionArchivo.equals(".csv")){
            this.generarCSV(extensionArchivo);
        }

    }
    
    /**
     * Fills the template and writes a PDF to `reportDest` plus the file name and extension.
     */
    public void generarPDF(String extensionArchivo)
    {
        
        this.setNombreArchivoExtension(this.getNombreArchivo()+extensionArchivo);
        // With `reportDest` "dir/", file name "r" and extension ".pdf", the path becomes
        // "dir/r.pdf"; calling this twice on one instance would append the name again.
        this.reportDest = this.reportDest+this.getNombreArchivoExtension();
        try
        {            
                // `JREmptyDataSource` supplies no real rows, so the report's content comes from
                // the parameters.
                JasperPrint jasperPrint     = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
                JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
                 
        } catch ( Exception e) {
                // Failures are rethrown with the target path, unlike the other formats, which only
                // print the stack trace.
                throw new IllegalStateException("No se pudo generar el reporte PDF: " + reportDest, e);
        }
    }
    
    /**
     * Same fill as the PDF path, exported as an HTML file at the extended destination.
     */
    public void generarHTML(String extensionArchivo){
        this.setNombreArchivoExtension(this.getNombreArchivo()+extensionArchivo);
        this.reportDest = this.reportDest+this.getNombreArchivoExtension();
        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            JasperExportManager.exportReportToHtmlFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Exports to Excel by rendering into a memory buffer first and then copying the whole buffer
     * to the destination file.
     */
    public void generarXLS(String extensionArchivo){
 
        this.setNombreArchivoExtension(this.getNombreArchivo()+extensionArchivo);
        this.reportDest = this.reportDest+this.getNombreArchivoExtension();
        try {
            JExcelApiExporter exporterXLS = new JExcelApiExporter ();
            OutputStream ouputStream = new FileOutputStream (new File(reportDest));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream  ();
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            exporterXLS.setParameter (JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
            exporterXLS.setParameter (JRXlsExporterParameter.OUTPUT_STREAM,byteArrayOutputStream);
            exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
            exporterXLS.setParameter ( JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
            // Caps each sheet at 65529 rows; detected cell types, no white background and removed
            // empty rows shape the sheet output.
            exporterXLS.setParameter (JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET, Integer.decode("65529") );
            exporterXLS.setParameter ( JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE );
            exporterXLS.setParameter (JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
            exporterXLS.exportReport ();
            // The file is written only after the export has fully succeeded in memory.
            ouputStream.write (byteArrayOutputStream.toByteArray ());
            ouputStream.flush ();
            ouputStream.close  ();
        } catch (JRException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Exports CSV, with the exporter writing straight to the file named by the extended
     * destination.
     */
    public void generarCSV(String extensionArchivo){
        this.setNombreArchivoExtension(this.getNombreArchivo()+extensionArchivo);
        this.reportDest = this.reportDest+this.getNombreArchivoExtension();
        try {
            JRCsvExporter exporter = new JRCsvExporter ();
            File destFile = new File(reportDest);
            
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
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
     * After an export this holds the full output path, directory prefix plus file name and
     * extension.
     */
    public String getReportDest() {
        return reportDest;
    }
    
}
