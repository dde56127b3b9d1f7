package com.caldedex.web.pages.prospectos.cotizacion.colombia;

import com.caldedex.web.common.database.caldedex.Prospectos;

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

	/**
 * Clase para generar el reporte de una cotización en formato PDF, HTML, Excel y CSV
 *
 */
public class ReportsCotizacion {

    private String reportSource = "";
    private String reportDest = "";
    private Map<String, Object> params = null;
    private String nombreArchivo = "";
    private String nombreArchivoExtension = "";

    /**
    * Metodo para cargar los parmaetros para el reporte a generar.
    * 
    * @param reportDest contiene la ruta de destino donde se guarda el archivo de la cotización
    *
    * @param reportSource contiene la ruta en donde se encuentra el formato del reporte a generar
    *
    * @param prospecto contiene la información del cliente
    *
    * @param imagen ruta de la imagen del logotipo del distribuidor
    *
    * @param imagenMarca ruta de la imagen del logotipo de la marca
    *
    * @param FolioCotizacion folio de la cotización
    *
    * @param cotizacion datos de la cotización a imprimir
    *
    */
    
    public void clasificarArchivo(String reportDest, String reportSource,
    							  Prospectos prospecto, String imagen, String imagenMarca, String FolioCotizacion, DatosCotizacion cotizacion) {
        String extensionArchivo = ".pdf";

        JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);

        this.reportDest = reportDest;
        this.reportSource = reportSource + "Cotizacion" + ".jasper";

        params = new HashMap<String, Object>();

        //Parmaetros (imagenes de la cotización).
        params.put("ImagenDistribuidor", imagen); 
        params.put("ImagenMarca", imagenMarca);
        params.put("FolioCotizacion", FolioCotizacion);

        //Parametros (Información del cliente)
        params.put("parameter1", cotizacion.getParameter1());
        params.put("parameter2", cotizacion.getParameter2());
        params.put("parameter3", cotizacion.getParameter3());
        params.put("parameter4", cotizacion.getParameter4());
        params.put("parameter5", cotizacion.getParameter5());
        params.put("parameter6", cotizacion.getParameter6());
        params.put("parameter7", cotizacion.getParameter7());
        
        //Parametros Cotizacion (Vehiculo, Financiamiento e Inversión Inicial)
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
        
        // Auto actual del cliente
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
        params.put("parameter74", FolioCotizacion);
        params.put("parameter75", cotizacion.getParameter75());
        params.put("parameter76", cotizacion.getParameter76());
        params.put("parameter77", cotizacion.getParameter77());
        params.put("parameter78", cotizacion.getParameter78());
        params.put("parameter79", cotizacion.getParameter79());
        params.put("parameter80", cotizacion.getParameter80());
        
        params.put("REPORT_VIRTUALIZER", fileVirtualizer);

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
    * Metodo para generar mediente jasper y un XML, un reporte de extension PDF.
    * 
    * @param extensionArchivo contiene la extension del reporte a generar, en este caso es un archivo .pdf
    *
    */
    public void generarPDF(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();

        JasperPrint jasperPrint;
        try {
            jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());

            //Exporta a un archivo PDF se le agrega la ruta de salida
            JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
    * Metodo para generar mediente jasper y un XML, un reporte de extension HTML.
    * 
    * @param extensionArchivo contiene la extension del reporte a generar, en este caso es un archivo .html
    *
    */
    public void generarHTML(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();

        JasperPrint jasperPrint;
        try {
            jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());

            //Exporta a un archivo HTML se le agrega la ruta de salida
            JasperExportManager.exportReportToHtmlFile(jasperPrint, reportDest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * Metodo para generar mediente jasper y un XML, un reporte de extension XLS(Excel).
    * 
    * @param extensionArchivo contiene la extension del reporte a generar, en este caso es un archivo .xls
    *
    */
    public void generarXLS(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();

        try {
            JExcelApiExporter exporterXLS = new JExcelApiExporter();
            OutputStream ouputStream = new FileOutputStream(new File(reportDest));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());
            exporterXLS.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
            exporterXLS.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
        
            exporterXLS.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
            exporterXLS.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
            exporterXLS.setParameter(JRXlsExporterParameter.MAXIMUM_ROWS_PER_SHEET, Integer.decode("65529"));
            exporterXLS.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
            exporterXLS.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
            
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
    * Metodo para generar mediente jasper y un XML, un reporte de extension CSV(Excel).
    * 
    * @param extensionArchivo contiene la extension del reporte a generar, en este caso es un archivo .csv
    *
    */
    public void generarCSV(String extensionArchivo) {
        setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
        reportDest = reportDest + getNombreArchivoExtension();

        try {
            JRCsvExporter exporter = new JRCsvExporter();
            File destFile = new File(reportDest);

            JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource());

            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, destFile.toString());

            exporter.exportReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the nombreArchivo
     */
    public String getNombreArchivo() {
        return nombreArchivo;
    }

    /**
     * @param nombreArchivo the nombreArchivo to set
     */
    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    /**
     * @return the NombreArchivoExtension
     */
    public String getNombreArchivoExtension() {
        return nombreArchivoExtension;
    }

    /**
     * @param nombreArchivoExtension the NombreArchivoExtension to set
     */
    public void setNombreArchivoExtension(String nombreArchivoExtension) {
        this.nombreArchivoExtension = nombreArchivoExtension;
    }

    /**
     * @return the reportDest
     */
    public String getReportDest() {
        return reportDest;
    }
}
