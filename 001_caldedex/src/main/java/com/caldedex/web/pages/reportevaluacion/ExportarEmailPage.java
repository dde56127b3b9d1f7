/*
 * Builds a spreadsheet of valuation records, zips it in a per-user temporary folder and emails it.
 * The constructor first picks the recipient. It then calls exportarArchivo, which writes one row
 * per record from getSentenceCall(false) and zips the file. Next it configures Send from the
 * ExportacionDirectorio system parameters and passes it to SendPage. Finally it deletes the
 * spreadsheet and shows a success message. Each row fills its columns through separate lookups in
 * the requester's database, the dealer database and the catalog databases. getAutoDeInteres and
 * getBaseDeDatosMarca supply the car-of-interest text.
 */
package com.caldedex.web.pages.reportevaluacion;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.gmail.manager.Send;
import com.caldedex.web.pages.gmail.manager.SendPage;
import com.caldedex.web.pages.srt.Export.FilesToZip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ExportarEmailPage extends FormPage {
    public ExportarEmailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        // Nothing is exported or sent when the session is not valid.
        if(isValidSession()){
            Send send = new Send();
            // A non-empty IdEmailExportar parameter overrides the logged-in user's session eMail
            // as the recipient.
            if(!getParameter("IdEmailExportar").equals("")) {
                send.setTo(getParameter("IdEmailExportar"));
            }
            else {
                send.setTo(getSessionValue("eMail"));
            }

            // The export has to finish before sending, because the mail settings below point at
            // the folder and file name that exportarArchivo creates.
            try {
                exportarArchivo();
            } catch (Exception ex) {
                Logger.getLogger(ExportarEmailPage.class.getName()).log(Level.SEVERE, null, ex);
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reporte Valuaciones");
                getResponseScript().addMessage("No fue posible generar el archivo de exportación. El correo no se ha enviado.");
                getResponseScript().showMessage();
                getResponseScript().hideModalDialog();
                return;
            }
            send.getTo();         
            // An empty ServidorSMTP parameter falls back to a built-in default host. An empty
            // Puerto falls back to "587".
            send.setServidorSMTP(getParametroDeSistema("ExportacionDirectorio","ServidorSMTP").length() > 0 ? getParametroDeSistema("ExportacionDirectorio","ServidorSMTP"): "smtp.alestraune.net.mx");
            send.setPuertoSMTP(getParametroDeSistema("ExportacionDirectorio","Puerto").length() > 0 ? getParametroDeSistema("ExportacionDirectorio","Puerto") : "587");
            send.setPassword(getParametroDeSistema("ExportacionDirectorio","Password"));
            send.seteMail(getParametroDeSistema("ExportacionDirectorio","Correo"));
            // SSL is turned on only when isSSL is exactly "1". Any other value, including empty,
            // leaves it off.
            send.setSsl((getParametroDeSistema("ExportacionDirectorio","isSSL")).equals("1"));
            send.setEjecutivo("CALDEDEX");
            send.setSubject("Reporte Valuaciones");
            send.setContent("");
            // The export path and the "ReporteValuaciones" base name must match the folder
            // c:\temp\<IdUsuario> and the file names used in exportarArchivo.
            send.setExportPath("c:\\temp\\"+getSessionValue("IdUsuario"));
            send.setFileName("ReporteValuaciones");
            SendPage page = new SendPage(); 
            page.SendPage(send);
            
            // Only the .xls is removed after sending. The .zip stays in the folder until the next
            // export deletes it at its start.
            File archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario")+"\\ReporteValuaciones.xls");            
            if(archivoXLS.exists()){
                archivoXLS.delete();
            }
            
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Valuaciones");
            getResponseScript().addMessage("El correo se ha enviado correctamente.");
            getResponseScript().showMessage();
            getResponseScript().hideModalDialog();
        }
    }
    
    /**
     * Writes an 18-column header row and then one row per query result into an HSSF workbook. It
     * saves the workbook as ReporteValuaciones.xls and zips it into ReporteValuaciones.zip in the
     * same per-user folder. Exceptions are not caught here and propagate to the constructor.
     */
    private void exportarArchivo () throws IOException, Exception{
        File file = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
        // mkdirs creates the per-user folder when it is missing and does nothing when it already
        // exists.
        file.mkdirs();
        String rutaArchivo = "c:\\temp\\" + getSessionValue("IdUsuario")+"\\"+"ReporteValuaciones.xls";

        // Leftover .zip and .xls files from an earlier export are deleted first, so both files are
        // rebuilt from scratch.
        File archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario")+"\\"+"ReporteValuaciones.zip");
        if(archivoXLS.exists()){
            archivoXLS.delete();
        }           
        archivoXLS = new File(rutaArchivo);
        if(archivoXLS.exists()){
            archivoXLS.delete();
        }        
        
        archivoXLS.createNewFile();
        HSSFWorkbook libro = new HSSFWorkbook();
        // The output stream is opened here, but the workbook bytes are written to it only after
        // every row is built.
        FileOutputStream archivo = new FileOutputStream(archivoXLS);
        HSSFSheet hoja = libro.createSheet("Resultados de Reporte Valuaciones");
        
        String nombreAuto = "";
        
        // Data rows start at index 1 because row 0 holds the headers created just below.
        int numeroFila = 1;
        Row fila = hoja.createRow(0);         
        Cell celda = fila.createCell(0); 
        celda.setCellValue("Fecha del Avaluo");
        celda = fila.createCell(1);
        celda.setCellValue("Consecutivo de Avaluo");
        celda = fila.createCell(2);
        celda.setCellValue("Prospecto");
        celda = fila.createCell(3);
        celda.setCellValue("Solicitado por");
        celda = fila.createCell(4);
        celda.setCellValue("Distribuidor");
        celda = fila.createCell(5);
        celda.setCellValue("Auto de interes");
        celda = fila.createCell(6);
        celda.setCellValue("Marca");
        celda = fila.createCell(7);
        celda.setCellValue("Auto");
        celda = fila.createCell(8);
        celda.setCellValue("Año");
        celda = fila.createCell(9);
        celda.setCellValue("Precio Venta Libro");
        celda = fila.createCell(10);
        celda.setCellValue("Precio Compra Libro");
        celda = fila.createCell(11);
        celda.setCellValue("Precio Propuesto");
        celda = fila.createCell(12);
        celda.setCellValue("Precio Solicitado");
        celda = fila.createCell(13);
        celda.setCellValue("Kilometraje");
        celda = fila.createCell(14);
        celda.setCellValue("Ubicación");     
        celda = fila.createCell(15);
        celda.setCellValue("Status");
        celda = fila.createCell(16);
        celda.setCellValue("Comentarios");
        celda = fila.createCell(17);
        celda.setCellValue("Nombre Valuador");

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        // Each result row becomes one sheet row. A failed or empty query leaves a sheet containing
        // only the header.
        if (connection.executeQuery(getSentenceCall(false))){
            while(connection.next()){
                // The requester's database and its pool are used for the lookups that follow. They
                // are reassigned further down when a valuator id is present.
                String baseDeDatos = getBaseDeDatos(connection.getString("IdSolicita"));
                String pool = getPoolName(baseDeDatos);
                fila = hoja.createRow(numeroFila);
                celda = fila.createCell(0);
                celda.setCellValue(connection.getString("Solicitud"));
                celda = fila.createCell(1);
                celda.setCellValue(connection.getString("IdValuacion"));
                
                // The prospect name is looked up first in the requester's database and then in the
                // dealer database on the server pool. It ends up empty when neither lookup finds
                // the prospect.
                Prospectos prospectos = new Prospectos(getDatasource(pool), baseDeDatos);
                prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
                celda = fila.createCell(2);
                
                if (prospectos.isEmpty()){
                    prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
                    celda.setCellValue(prospectos.isEmpty() ? "" : prospectos.getNombreCompleto());
                }
                else{                    
                    celda.setCellValue(prospectos.isEmpty() ? "" : prospectos.getNombreCompleto());
                }
                
                celda = fila.createCell(3);
                // The requester's name is searched in the same two places. It is written as "---"
                // only when neither database has the executive, and a null name becomes "".
                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(pool), baseDeDatos);
                ejecutivos.search("IdEjecutivo='" + connection.getString("IdSolicita") + "'");

                if (ejecutivos.isEmpty() == false) {
                    celda.setCellValue((null == ejecutivos.getNombreCompleto() ? "" : ejecutivos.getNombreCompleto()));
                } else {
                    ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='" + connection.getString("IdSolicita") + "'");
                    if(ejecutivos.isEmpty()){
                        celda.setCellValue("---");
                    }
                    else{
                        celda.setCellValue((null == ejecutivos.getNombreCompleto() ? "" : ejecutivos.getNombreCompleto()));
                    }                    
                }               
                
                celda = fila.createCell(4);                
                // The first six characters of IdSolicita are used as the distributor id. For
                // example, "ABC123XYZ" gives "ABC123". A non-empty id shorter than six characters
                // makes substring throw, which ends the export.
                if(!connection.getString("IdSolicita").isEmpty()){
                    // A distributor matching the session's IdBaseDeDatos is read through the
                    // server pool. Any other distributor is read through the requester's pool.
                    // Both lookups use the corporate database.
                    if (getSessionValue("IdBaseDeDatos").equals(connection.getString("IdSolicita").substring(0, 6))) {
                        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                        distribuidores.search("IdDistribuidor='" + connection.getString("IdSolicita").substring(0, 6) + "'");
                        celda.setCellValue(distribuidores.getValue("Nombre"));
                    }
                    else {
                        Distribuidores distribuidores = new Distribuidores(getDatasource(pool), getCorporateDatabase());
                        distribuidores.search("IdDistribuidor='" + connection.getString("IdSolicita").substring(0, 6) + "'");
                        celda.setCellValue(distribuidores.getValue("Nombre"));
                    }
                }
                else{
                    celda.setCellValue("");
                }

                celda = fila.createCell(5);
                prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
                    
                // The "car of interest" column is filled by getAutoDeInteres, which writes
                // straight into this cell.
                getAutoDeInteres(connection.getString("IdProspecto"),connection.getString("IdSolicita"),celda);

                celda = fila.createCell(6);
                // The current car is searched in "sicopdbseminuevos" first and then in "sicopdb".
                // The empty flag records which one was used, so the brand lookup reads the
                // matching database. A missing brand shows "---".
                Autos autos = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                autos.search("IdAuto='" + connection.getString("IdAutoActual") + "'");
                boolean empty = false;

                if(autos.isEmpty()){
                    autos = new Autos(getDatasource(getServerSeminuevo()), "sicopdb");
                    autos.search("IdAuto='" + connection.getString("IdAutoActual") + "'");
                    empty = true;
                }

                Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), empty ? "sicopdb" : "sicopdbseminuevos");
                marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
                if(marcas.isEmpty()){
                    celda.setCellValue("---");
                }
                else{
                    celda.setCellValue(marcas.getValue("Nombre"));
                }                    
                
                celda = fila.createCell(7);
                // The car name comes from the autos lookup above. It shows "---" when the record
                // has no IdAutoActual.
                if("".equals(connection.getString("IdAutoActual"))){
                    celda.setCellValue("---");
                }
                else{
                    celda.setCellValue(autos.getValue("Nombre"));
                }            

                celda = fila.createCell(8);
                // A model year of "0000" is shown as "---".
                if("0000".equals(connection.getString("ModeloActual"))){
                    celda.setCellValue("---");
                }
                else{
                    celda.setCellValue(connection.getString("ModeloActual"));
                }

                // The English locale formats numbers with comma grouping. For example, 125000.5 is
                // written as "$125,000.5" once the dollar sign is prefixed.
                NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);  
                celda = fila.createCell(9);                
                celda.setCellValue("$" + format.format(connection.getDouble("PrecioVenta")));
                celda = fila.createCell(10);
                celda.setCellValue("$" + format.format(connection.getDouble("PrecioCompra")));
                celda = fila.createCell(11);

                // The value of Propuesta chooses which of the columns Propuesta1 to Propuesta5 is
                // shown. For example, "3" shows Propuesta3. A null or any other value shows "$0".
                if(null != connection.getString("Propuesta")) {
                    switch(connection.getString("Propuesta")){
                        case "1":
                            celda.setCellValue("$" + format.format(connection.getDouble("Propuesta1")));
                            break;
                        case "2":
                            celda.setCellValue("$" + format.format(connection.getDouble("Propuesta2")));
                            break;
                        case "3":
                            celda.setCellValue("$" + format.format(connection.getDouble("Propuesta3")));
                            break;
                        case "4":
                            celda.setCellValue("$" + format.format(connection.getDouble("Propuesta4")));
                            break;
                        case "5":
                            celda.setCellValue("$" + format.format(connection.getDouble("Propuesta5")));
                            break;
                        default:
                            celda.setCellValue("$0");
                            break;
                    }
                }
                else {
                    celda.setCellValue("$0");
                }

                celda = fila.createCell(12);
                celda.setCellValue("$" + format.format(connection.getDouble("PrecioSolicitado")));

                celda = fila.createCell(13);
                // Both an empty mileage and "0" are shown as "---".
                if("".equals(connection.getString("Kilometraje")) || "0".equals(connection.getString("Kilometraje"))){
                    celda.setCellValue("---");
                }
                else{
                    celda.setCellValue(connection.getString("Kilometraje"));
                }

                celda = fila.createCell(14);
                // The location column is the name of the session's own distributor, so it is the
                // same on every row.
                Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
                celda.setCellValue(distribuidores.getValue("Nombre"));

                celda = fila.createCell(15);
                celda.setCellValue(connection.getString("Stat"));

                celda = fila.createCell(16);
                celda.setCellValue(connection.getString("Observaciones"));

                // A non-empty valuator id switches the lookup to the valuator's database and pool.
                // An empty id keeps the requester's database and pool from the top of the loop.
                if (!"".equals(connection.getString("IdEjecutivoValuacion"))) {
                    baseDeDatos = getBaseDeDatos(connection.getString("IdEjecutivoValuacion"));
                    pool = getPoolName(baseDeDatos);
                }

                celda = fila.createCell(17);
                ejecutivos = new Ejecutivos(getDatasource(pool), baseDeDatos);
                ejecutivos.search("IdEjecutivo='" + connection.getString("IdEjecutivoValuacion") + "'");
                // When no valuator executive is found, the cell is left empty.
                if (ejecutivos.isEmpty()) {
                    celda.setCellValue("");
                } else {
                    celda.setCellValue(ejecutivos.getNombreCompleto());
                }
                numeroFila++;
            }                
        }
        connection.close();
        // The workbook is written only after the query connection is closed. The stream is closed
        // before zipping, so the zip reads the complete .xls.
        libro.write(archivo);
        archivo.close();        
        FilesToZip zipear = new FilesToZip();
        zipear.Zippear("c:\\temp\\" + getSessionValue("IdUsuario"),"ReporteValuaciones.xls","c:\\temp\\" + getSessionValue("IdUsuario")+"\\"+"ReporteValuaciones.zip");        
    }   
    
    /**
     * Writes "auto, producto, modelo" for the prospect in the requester's database into the given
     * cell. The car catalog is the seminuevos catalog when the distributor has
     * HabilitarSeminuevos, and the corporate database otherwise. The product catalog is the
     * seminuevos catalog first. Otherwise it is the corporate database when HabilitarMultimarca is
     * set, and the brand database from getBaseDeDatosMarca when neither flag is set.
     */
    private void getAutoDeInteres(String idProspecto, String idSolicita, Cell celda){
        String baseDeDatos = getBaseDeDatos(idSolicita);
        String pool = getPoolName(baseDeDatos);

        Prospectos prospectos = new Prospectos(getDatasource(pool), baseDeDatos);
        prospectos.search("IdProspecto='" + idProspecto + "'");

        Distribuidores distribuidores = new Distribuidores(getDatasource(pool), getCorporateDatabase());
        // An empty idSolicita searches for an empty distributor id instead of calling substring.
        // Non-empty ids need at least six characters.
        distribuidores.search("IdDistribuidor='" + (idSolicita.isEmpty() ? "" : idSolicita.substring(0, 6)) + "'");

        Autos autos = new Autos(getDatasource(pool), distribuidores.getBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getCorporateDatabase());
        autos.search("IdAuto='" + prospectos.getValue("IdAuto") + "'");

        Productos productos = new Productos(getDatasource(pool), distribuidores.getBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : (distribuidores.getBoolean("HabilitarMultimarca") ? getCorporateDatabase() : getBaseDeDatosMarca(idSolicita)));
        productos.search("IdProducto='" + prospectos.getValue("IdProducto") + "'");        

        celda.setCellValue(autos.getValue("Nombre") + ", " + productos.getValue("Nombre") + ", " + prospectos.getValue("Modelo"));
    }
    
    /**
     * Runs three single-row queries on the BDC pool, each on its own connection that is closed
     * after the read. It returns the name from sicopbdc.marcas whose IdMarca equals the first six
     * characters of Id, or "" when no row matches.
     */
    private String getBaseDeDatosMarca(String Id){
        String bd = "";
        String servidor = "";
        String idservidor = "";

        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        if (connection.executeQuery("Select idservidor from sicopbdc.basesdedatos where IdBaseDeDatos='"+(Id.isEmpty() ? "" : Id.substring(0,6))+"' limit 1")) {
            if (connection.next()) {
                idservidor = connection.getString("idservidor");
            }
        }
        connection.close();

        connection = getConnectionManager(getBDCPoolName());
        if (connection.executeQuery("Select PooldeConexion from sicopbdc.servidores where idservidor='"+idservidor+"' limit 1")) {
            if (connection.next()) {
                servidor = connection.getString("PooldeConexion");
            }
        }
        connection.close();

        ConnectionManager nameConnection = getConnectionManager(getBDCPoolName());
        // An empty Id searches for an empty IdMarca, which leaves bd as "" unless such a row
        // exists.
        if (nameConnection.executeQuery("Select nombre as name from sicopbdc.marcas where IdMarca='" + (Id.isEmpty() ? "" : Id.substring(0,6)) + "'")) {
            if (nameConnection.next()) {
                bd = nameConnection.getString("name");
            }
        }
        nameConnection.close();

        return bd;
    }
}
