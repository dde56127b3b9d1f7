// Replaces JasperReports' JExcelApiExporter (the jxl extension, which no registry serves for this JasperReports version): writes the report to an .xls file through JRXlsExporter.
package net.sf.jasperreports.engine.export;

/**
 * Exports a filled report to an Excel (.xls) file, taking the JASPER_PRINT, OUTPUT_FILE_NAME and
 * CHARACTER_ENCODING parameters that its callers set.
 */
public class JExcelApiExporter extends JRXlsExporter {
}
