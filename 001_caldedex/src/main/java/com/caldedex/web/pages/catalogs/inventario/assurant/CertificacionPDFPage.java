/*
 * Builds a PDF certificate for the record whose IdCertificacion arrives as a request parameter,
 * streams it to the client and then deletes it. The constructor does all the work: it looks up one
 * row of certificate, distributor and postal-code data, copies each column into a
 * CertificadoCPOObj and has that object render the PDF from a jrxml template into the
 * CertificadosCPO folder. processRequestArchivo then writes the file bytes to the response and
 * calls getRuntime to remove the file. If the target path is outside the folder or no row matches,
 * no PDF is built and the empty path makes the send step fail inside the logged catch.
 */
package com.caldedex.web.pages.catalogs.inventario.assurant;

import certificadocpo.CertificadoCPOObj;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CertificacionPDFPage extends CALDEDEXCommonCodeUnified
{
    //Entrada de parametros
    /**
     * Constructor
     * @param request
     * @param response
     */
    public CertificacionPDFPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        // Defaults to an empty id when the parameter is absent, so the SQL below still runs and
        // simply matches nothing.
        String idCertificacion = "";
        if(request.getParameter("IdCertificacion")!= null)
        {
            idCertificacion  = request.getParameter("IdCertificacion");
        }
        
        String basedeDatos = this.getDataBaseInventario();
        String raiz = this.getRutaArchivos();
        String ArchivoFinal = "certificadoCPO-" + idCertificacion + ".pdf";
        // Paths are assembled with backslash separators, so raiz is expected to end in a
        // separator; with raiz "C:\r\" and id 12 the output is
        // C:\r\WebFiles\CertificadosCPO\certificadoCPO-12.pdf.
        String CarpetaDestino = raiz + "WebFiles\\CertificadosCPO\\";
        String DireccionDestinoNombre= CarpetaDestino + ArchivoFinal;
        String DireccionArchivoJXML = raiz + "WebFiles\\Templates\\BaseCertificadoCPO.jrxml";
        // Stays empty unless a PDF is built, which is how the send step below learns that nothing
        // was produced.
        String rutafinal = "";
        
        //Se escapa el identificador para usarlo dentro de la literal SQL
        String idCertificacionSql = idCertificacion.replace("\\", "\\\\").replace("'", "''");
        
        //Se ejecuta consulta a datos del certificado
        String sql = "SELECT a.Fecha, a.IdCertificacion AS Folio, a.Marca, a.Model AS Modelo, a.Year AS An, a.Vin AS VIN, a.InvoiceDate AS Origen," +
                "\nb.Nombre AS Concesionario, b.Calle AS Direccion, b.Colonia, b.CodigoPostal AS CP, b.Telefonos AS Telefono," +
                "\nc.d_ciudad AS Ciudad, c.d_estado AS Estado" +
                "\nFROM " + basedeDatos + ".datosAssurant a" +
                "\nLEFT JOIN sicopdb.distribuidores b ON b.IdDistribuidor= a.IdDistribuidor" +
                "\nLEFT JOIN sicopdb.codigospostales c ON c.d_codigo= b.CodigoPostal" +
                "\nWHERE a.IdCertificacion = '" + idCertificacionSql + "' limit 1;";
        // One pooled connection serves the single lookup and is closed right after the row is
        // read, before the file is sent.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        CertificadoCPOObj certificado = new CertificadoCPOObj();
        // Short-circuit order matters: the path check runs first so no query runs for an id that
        // would place the file outside the folder, and next() guarantees a row exists before any
        // getString call; only the first row is used.
        if(estaDentroDeCarpeta(CarpetaDestino, DireccionDestinoNombre) && connectionManager.executeQuery(sql) && connectionManager.next())
        {
            // Reformats the stored timestamp, e.g. "2023-05-07 14:30:00" becomes "07-05-2023"; a
            // null or blank column becomes "" via ValidaCampoV and then fails to parse, leaving
            // the date empty.
            certificado.setFecha(formatoFecha("yyyy-MM-dd HH:mm:ss", ValidaCampoV(connectionManager.getString("Fecha"),""), "dd-MM-yyyy")  );
            certificado.setFolio(ValidaCampoV(connectionManager.getString("Folio"),""));
            certificado.setConcesionario(ValidaCampoV(connectionManager.getString("Concesionario"),""));
            certificado.setDireccion(ValidaCampoV(connectionManager.getString("Direccion"),""));
            certificado.setColonia(ValidaCampoV(connectionManager.getString("Colonia"),""));
            certificado.setCP(ValidaCampoV(connectionManager.getString("CP"),""));
            certificado.setCiudad(ValidaCampoV(connectionManager.getString("Ciudad"),""));
            certificado.setEstado(ValidaCampoV(connectionManager.getString("Estado"),""));
            certificado.setTelefono(ValidaCampoV(connectionManager.getString("Telefono"),""));
            certificado.setMarca(ValidaCampoV(connectionManager.getString("Marca"),""));
            certificado.setModelo(ValidaCampoV(connectionManager.getString("Modelo"),""));
            certificado.setAn(ValidaCampoV(connectionManager.getString("An"),""));
            certificado.setVIN(ValidaCampoV(connectionManager.getString("VIN"),""));
            certificado.setOrigen(ValidaCampoV(connectionManager.getString("Origen"),""));
            certificado.setCertifica("Carlos Mendoza");
            
            // ConstruirPDF returns the path actually written, which is what gets streamed and
            // deleted.
            rutafinal = certificado.ConstruirPDF(DireccionDestinoNombre, DireccionArchivoJXML);
            
        }
        connectionManager.close();
        
        try
        {
            // With rutafinal empty, opening the file throws FileNotFoundException, an IOException
            // subclass, so it is logged here rather than escaping the constructor.
            this.processRequestArchivo(rutafinal);
        }
        catch(IOException ex)
        {
            Logger.getLogger(CertificacionPDFPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    //Presentacion de PDF
    /**
     * Envia el PDF al cliente y despues lo borra
     *
     * @param rutafinal Ruta del pdf
     *
     * @throws FileNotFoundException
     * @throws IOException
     */
    private void processRequestArchivo(String rutafinal) throws FileNotFoundException, IOException
    {
        String path = rutafinal;
        String fullPath = path;
        ServletOutputStream os;
        String contentType;
        File file = new File(fullPath);
        contentType = "application/pdf";
        response.setContentType(contentType);
        // The whole file is read into one array sized from file.length() cast to int, so the PDF
        // is held entirely in memory.
        int length = (int)file.length();
        byte[] bytes = new byte[length];
        FileInputStream fin = new FileInputStream(file);
        fin.read(bytes);
        os = response.getOutputStream();
        os.write(bytes);
        os.flush();
        // The input stream is closed before the delete call so the file is no longer held open
        // when it is removed.
        fin.close();
        os.close();
        // Deletion happens only after a successful write; if any earlier step throws, this line is
        // skipped and the file remains.
        this.getRuntime(fullPath);
    }
    
    //Borrar el archivo PDF
    /**
     * Borra el archivo indicado
     *
     * @throws java.io.IOException
     */
    private void getRuntime(String path) throws IOException
    {
        // File.delete reports failure through its boolean return rather than an exception; that
        // value is discarded here.
        File archivo = new File(path);
        archivo.delete();
    }
    
    /**
     * Indica si un archivo se encuentra dentro de la carpeta dada
     * @param carpeta
     * @param archivo
     */
    private boolean estaDentroDeCarpeta(String carpeta, String archivo)
    {
        try
        {
            // Canonical paths resolve ".." segments and symbolic links, so an id such as "..\x"
            // that climbs out of the folder is caught after resolution.
            String base = new File(carpeta).getCanonicalPath();
            String destino = new File(archivo).getCanonicalPath();
            // Appending the separator stops a sibling such as CertificadosCPOX from passing as a
            // prefix match of CertificadosCPO.
            return destino.startsWith(base + File.separator);
        }
        catch(IOException ex)
        {
            // A path that cannot be resolved counts as outside the folder, so no PDF is built.
            return false;
        }
    }
    
    //Metodos para transformar cadenas
    /**
     * Valida si un campo es vacio y retorna un valor que se indique
     * @param campo
     * @param valorSiVacio
     */
    private String ValidaCampoV(String campo, String valorSiVacio)
    {
        // Starts from "" so a null column is handled like an empty one.
        String dato = "";
        if(campo!= null)
        {
            dato = campo;
        }
        if(valorSiVacio== null)
        {
            valorSiVacio= "";
        }
        //Se revisa si es vacio
        if (dato.equals("") || dato.replace(" ", "").equals(""))
        {
            dato = valorSiVacio;
        }
        
        return dato;
    }
    
    /**
     * Cambio de formato de fecha
     * @param formatoInicial
     * @param fecha
     * @param formatoFinal
     * @return String con fecha dada de modifica con formato final
     */
    private String formatoFecha(String formatoInicial, String fecha, String formatoFinal)
    {
        SimpleDateFormat formatoInicia = new SimpleDateFormat(formatoInicial);
        SimpleDateFormat formatoTermina = new SimpleDateFormat(formatoFinal);
        String fechafinal;
        try
        {
            // Any text that does not match formatoInicial, including "", throws ParseException and
            // yields an empty result instead of an error.
            Date fechamandada = formatoInicia.parse(fecha);
            fechafinal = formatoTermina.format(fechamandada);
        } catch (ParseException ex)
        {
            fechafinal = "";
        }
        
        return fechafinal;
    }
}
