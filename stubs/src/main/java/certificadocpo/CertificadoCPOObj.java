// Replaces the missing certificate library (certificadocpo): fills the CPO certificate's JasperReports template with the certificate's data and writes the PDF.
package certificadocpo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public class CertificadoCPOObj {
    /** The template's parameters, by name: Fecha, Folio, Concesionario, Direccion, Colonia, CP, Ciudad, Estado, Telefono, Marca, Modelo, An, VIN, Origen, Certifica. */
    private final Map<String, Object> datos = new HashMap<>();

    public void setFecha(String value) {
        datos.put("Fecha", value == null ? "" : value);
    }

    public void setFolio(String value) {
        datos.put("Folio", value == null ? "" : value);
    }

    public void setConcesionario(String value) {
        datos.put("Concesionario", value == null ? "" : value);
    }

    public void setDireccion(String value) {
        datos.put("Direccion", value == null ? "" : value);
    }

    public void setColonia(String value) {
        datos.put("Colonia", value == null ? "" : value);
    }

    public void setCP(String value) {
        datos.put("CP", value == null ? "" : value);
    }

    public void setCiudad(String value) {
        datos.put("Ciudad", value == null ? "" : value);
    }

    public void setEstado(String value) {
        datos.put("Estado", value == null ? "" : value);
    }

    public void setTelefono(String value) {
        datos.put("Telefono", value == null ? "" : value);
    }

    public void setMarca(String value) {
        datos.put("Marca", value == null ? "" : value);
    }

    public void setModelo(String value) {
        datos.put("Modelo", value == null ? "" : value);
    }

    public void setAn(String value) {
        datos.put("An", value == null ? "" : value);
    }

    public void setVIN(String value) {
        datos.put("VIN", value == null ? "" : value);
    }

    public void setOrigen(String value) {
        datos.put("Origen", value == null ? "" : value);
    }

    public void setCertifica(String value) {
        datos.put("Certifica", value == null ? "" : value);
    }

    /** Writes the certificate to destino from the template (.jrxml); the PDF's path, "" when it could not be made. */
    public String ConstruirPDF(String destino, String plantilla) {
        try {
            File pdf = new File(destino);
            if (pdf.getParentFile() != null) {
                pdf.getParentFile().mkdirs();
            }
            JasperReport report = JasperCompileManager.compileReport(plantilla);
            JasperPrint print = JasperFillManager.fillReport(report, new HashMap<>(datos), new JREmptyDataSource());
            JasperExportManager.exportReportToPdfFile(print, destino);
            return destino;
        } catch (Exception e) {
            Logger.getLogger(CertificadoCPOObj.class.getName()).log(Level.WARNING, plantilla, e);
            return "";
        }
    }
}
