// Replaces JasperReports' JExcelApiExporterParameter (the jxl extension, which no registry serves for this JasperReports version): the parameters of JExcelApiExporter.
package net.sf.jasperreports.engine.export;

/**
 * Parameters of the Excel export (CHARACTER_ENCODING and the rest come from the parents).
 */
public class JExcelApiExporterParameter extends JRXlsAbstractExporterParameter {

    protected JExcelApiExporterParameter(String name) {
        super(name);
    }
}
