/*
 * Builds an Excel (.xls) report of the prospects listed in the user's per-user monitor results
 * table, zips it, and emails it. The constructor drives everything. It chooses the recipient,
 * calls exportarArchivo to write and zip the file under c:\temp\<IdUsuario>, then configures a
 * Send from system parameters and hands it to SendPage. exportarArchivo runs the query built by
 * getSummarySentence and fills each row with lookups against several databases. getSummarySentence
 * takes its filters from saved FiltrosDirectorio values, via getFiltroDirectorioValue, and its
 * paging from getCurrentPage. The export must finish before the Send is configured, because the
 * Send points at the same folder and base name FiltroMonitor.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.FiltrosDirectorio;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.pages.directorio.ExportarEmailPage;
import com.caldedex.web.pages.gmail.manager.Send;
import com.caldedex.web.pages.gmail.manager.SendPage;
import com.caldedex.web.pages.srt.Export.FilesToZip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * All work runs from the constructor, so creating an instance for a request performs the whole
 * export-and-send. The other methods are helpers reached from it.
 */
public class ExportMonitoreMailPage extends CALDEDEXCommonCodeUnified {

    /**
     * With an invalid session nothing happens: no file is written, no mail is sent and no message
     * is shown.
     */
    public ExportMonitoreMailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        if (isValidSession()) {
            Send send = new Send();
            
            // A non-empty IdEmailExportar request parameter overrides the recipient. Otherwise the
            // mail goes to the eMail stored in the session.
            if (!getParameter("IdEmailExportar").equals("")) {
                send.setTo(getParameter("IdEmailExportar"));
            } else {
                send.setTo(getSessionValue("eMail"));
            }            
            
            // The export runs before any SMTP setting is read. If it throws, the user sees an
            // error message, the modal closes, and the constructor returns without sending
            // anything.
            try {
                exportarArchivo();                
                
            } catch (Exception ex) {
                // The entry is logged under the ExportarEmailPage logger name, not this class's
                // name.
                Logger.getLogger(ExportarEmailPage.class.getName()).log(Level.SEVERE, null, ex);                
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Directorio");
                getResponseScript().addMessage("No fue posible generar el archivo de exportación. El correo no se ha enviado.");
                getResponseScript().showMessage();
                getResponseScript().hideModalDialog();
                return;
            }                        

           send.getTo();
           
           // SMTP settings come from the ExportacionDirectorio group of system parameters. Server
           // and port fall back to built-in defaults when their parameter is empty. Password and
           // sender account are used as read. SSL is turned on only when isSSL is exactly "1".
           send.setServidorSMTP(getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP").length() > 0 ? getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP") : "smtp.alestraune.net.mx");
           send.setPuertoSMTP(getParametroDeSistema("ExportacionDirectorio", "Puerto").length() > 0 ? getParametroDeSistema("ExportacionDirectorio", "Puerto") : "587");
           send.setPassword(getParametroDeSistema("ExportacionDirectorio", "Password"));
           send.seteMail(getParametroDeSistema("ExportacionDirectorio", "Correo"));
           send.setSsl(getParametroDeSistema("ExportacionDirectorio", "isSSL").equals("1"));
           
           send.setEjecutivo("CALDEDEX");
           send.setSubject("Monitor Lead");
           send.setContent("");
           // These must match what exportarArchivo wrote: the folder c:\temp\<IdUsuario> and the
           // base name FiltroMonitor.
           send.setExportPath("c:\\temp\\" + getSessionValue("IdUsuario"));
           send.setFileName("FiltroMonitor");
           
           SendPage page = new SendPage();
           // Sending happens inside the current request, after the file already exists.
           page.SendPage(send);
           
           // Once sending returns, the .xls is removed. The .zip stays on disk until the next
           // export deletes it at the start of exportarArchivo.
           File archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroMonitor.xls");
            
           //Verifica si el archivo existe antes de eliminarlo
           if (archivoXLS.exists()){            
                archivoXLS.delete();
           }            

           // This success message follows any return from SendPage that did not throw.
           getResponseScript().cleanMessage();
           getResponseScript().setMessageTitle("Directorio");
           getResponseScript().addMessage("El correo se ha enviado correctamente.");
           getResponseScript().showMessage();
           getResponseScript().hideModalDialog();
           
        }
    }    
    

    /**
     * Writes FiltroMonitor.xls with one header row and one row per query result, then zips it to
     * FiltroMonitor.zip in the same per-user folder. Any exception propagates to the constructor,
     * which then skips sending.
     */
    private void exportarArchivo() throws IOException, Exception {
        
        ConnectionManager connection; //Database connection manager
        HSSFWorkbook libro;
        HSSFSheet hoja;        
        Row fila;
        Cell celda;
        File archivoXLS;
        FileOutputStream archivo;
        
        // mkdirs creates the per-user folder and any missing parents. Its false result, when the
        // folder already exists, is ignored.
        File file = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
        file.mkdirs();
        
        String rutaArchivo = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroMonitor.xls";
        
        // Archivo zip de una exportacion anterior
        archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroMonitor.zip");
            
        //Verifica si el archivo existe antes de eliminarlo
        if (archivoXLS.exists()){            
            archivoXLS.delete();
        }            

        // Creación del fichero Excel
        archivoXLS = new File(rutaArchivo);
            
        //Verifica si el archivo existe antes de eliminarlo
        if (archivoXLS.exists()){            
            archivoXLS.delete();
        }
        
        // Any earlier .xls was just deleted, so an empty file is created here and then overwritten
        // when the workbook is written.
        archivoXLS.createNewFile();        
        
        libro = new HSSFWorkbook();
        // The stream is opened before any rows are built and stays open through all the per-row
        // queries. It is closed only after the workbook is written.
        archivo = new FileOutputStream(archivoXLS);        
        
        //Una hoja de excel
        hoja = libro.createSheet("Resultados de Monitor Lead");
        
        // Row 0 holds the headers, so data starts at row 1. The counter grows by one for each
        // result row.
        int numeroFila = 1;
        // The header row has 19 columns, indexes 0 to 18. Each data row below fills the same
        // indexes in the same order.
        fila = hoja.createRow(0);
        
        //Creamos la primera columna en la primera fila         
        celda = fila.createCell(0);
        celda.setCellValue("Id Distribuidor");
        //Creamos la segunda columna en la primera fila
        celda = fila.createCell(1);
        celda.setCellValue("Id Prospecto");
        //Creamos la tercera columna en la primera fila
        celda = fila.createCell(2);
        celda.setCellValue("Lead ID");
        //Creamos la cuarta columna en la primera fila
        celda = fila.createCell(3);
        celda.setCellValue("Tipo de negocio");
        //Creamos la quinta columna en la primera fila
        celda = fila.createCell(4);
        celda.setCellValue("Fuente");     
        //Creamos la sexta columna en la primera fila
        celda = fila.createCell(5);
        celda.setCellValue("Campaña");     
        //Creamos la septima columna en la primera fila
        celda = fila.createCell(6);
        celda.setCellValue("Nombre");           
        //Creamos la octava columna en la primera fila
        celda = fila.createCell(7);
        celda.setCellValue("Auto de interes");        
        //Creamos la novena columna en la primera fila
        celda = fila.createCell(8);
        celda.setCellValue("Telefono 1");   
        //Creamos la decima columna en la primera fila
        celda = fila.createCell(9);
        celda.setCellValue("Telefono 2");         
        //Creamos la onceava columna en la primera fila
        celda = fila.createCell(10);
        celda.setCellValue("Email");        
        //Creamos la doceava columna en la primera fila
        celda = fila.createCell(11);
        celda.setCellValue("Ejecutivo");   
        //Creamos la treceava columna en la primera fila
        celda = fila.createCell(12);
        celda.setCellValue("Fecha Apertura");                
        //Creamos la catorceava columna en la primera fila
        celda = fila.createCell(13);
        celda.setCellValue("Fecha Apertura Objetivo");                
        //Creamos la quinceava columna en la primera fila
        celda = fila.createCell(14);
        celda.setCellValue("Fecha Contacto");                
        //Creamos la diseceisava columna en la primera fila
        celda = fila.createCell(15);
        celda.setCellValue("Fecha Contacto Objetivo");                
        //Creamos la diesisieteava columna en la primera fila
        celda = fila.createCell(16);
        celda.setCellValue("Fecha Cierre");  
        //Creamos la diesiocho columna en la primera fila
        celda = fila.createCell(17);
        celda.setCellValue("Fecha Cierre Objetivo");          
        
        //Creamos la diesinueve columna en la primera fila
        celda = fila.createCell(18);
        celda.setCellValue("Origen Lead");        
        

        // This connection holds the main result cursor for the whole loop. Every per-row lookup
        // below opens its own ConnectionManager or table object, so the cursor is not disturbed.
        connection = getConnectionManager(getServerPoolName()); //Database connection manager

        // If the query fails, the loop is skipped. The workbook still gets its header row and is
        // written and zipped.
        if (connection.executeQuery(getSummarySentence()) == true) {
            while (connection.next() == true) {
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + escaparValor(connection.getString("IdProspecto")) + "'"); 
                
                fila = hoja.createRow(numeroFila);                
                
                //Creamos la primera columna en la fila del prospecto
                celda = fila.createCell(0);
                // The first six characters of IdProspecto fill the Id Distribuidor column. An id
                // shorter than six characters throws, which aborts the export.
                celda.setCellValue(connection.getString("IdProspecto").substring(0, 6));                
                //Creamos la segunda columna en la fila del prospecto
                celda = fila.createCell(1);
                celda.setCellValue(connection.getString("IdProspecto"));
                //Creamos la tercera columna en la fila del prospecto
                celda = fila.createCell(2);
                // The Lead ID column is filled from IdShift.
                celda.setCellValue(connection.getString("IdShift"));                
                //Creamos la cuarta columna en la fila del prospecto
                ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                // Only the most recent business-type record is kept, ordered by Registro
                // descending with a limit of 1. Its fields feed column 3 and the date and origin
                // columns 12 to 18.
                prospectoTipoNegocio.search("IdProspecto='" + escaparValor(connection.getString("IdProspecto")) + "'", " Registro Desc Limit 1");
                
                String tipoNegocio = "";
                ConnectionManager cm;
                cm = new ConnectionManager(getServerPoolName());
                                
                // The business-type name is looked up in sicopdb.tiposnegocio. When nothing
                // matches, the cell gets an empty string. The connection is closed on every
                // iteration.
                if (cm.executeQuery("SELECT nombre FROM sicopdb.tiposnegocio where IdTipoNegocio='" + escaparValor(prospectoTipoNegocio.getValue("IdTipoNegocio")) + "'") && cm.next()) { 
                    tipoNegocio = cm.getString("nombre");
                }
                cm.close();
                
                
                celda = fila.createCell(3);
                celda.setCellValue(tipoNegocio);           
                
                
                //Creamos la quinta columna en la fila del prospecto
                Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
                // The source name comes from the brand database, keyed by the prospect's IdFuente.
                fuentes.search("IdFuente='" + escaparValor(connection.getString("IdFuente")) + "'");
                celda = fila.createCell(4);
                celda.setCellValue(fuentes.getValue("Nombre"));
                //Creamos la sexta columna en la fila del prospecto
                celda = fila.createCell(5); 
                // The subcampaign is searched in the brand database first. The dealer database is
                // tried only when that search comes back empty.
                Subcampanas subCampana = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
                subCampana.search("IdSubcampana='" + escaparValor(connection.getString("IdSubcampana")) + "'");
                if (subCampana.isEmpty()) {
                    subCampana = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
                    subCampana.search("IdSubcampana='" + escaparValor(connection.getString("IdSubcampana")) + "'");
                }                
                celda.setCellValue(subCampana.getValue("Nombre"));
                //Creamos la septma columna en la fila del prospecto
                celda = fila.createCell(6);
                celda.setCellValue(connection.getString("Prospecto"));                                
                
                
                //Creamos la octava columna en la fila del prospecto
                //Obtenemos el modelo
                        
                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                // The model comes from the used-car catalog database. Its IdMarca then drives the
                // brand lookup in the BDC pool, so the cell reads "Marca - Modelo".
                autos.search("IdAuto='" + escaparValor(connection.getString("IdAuto"))  + "'");

                //Obtenemos la marca
                        
                Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                marcas.search("IdMarca='" + escaparValor(autos.getValue("IdMarca")) + "'");

                celda = fila.createCell(7);
                celda.setCellValue(marcas.getValue("Nombre") + " - " + autos.getValue("Nombre"));
                                                                
                //Primer telefono disponible
                String tel1 = !connection.getString("Oficina1").isEmpty() ? connection.getString("Oficina1") : 
                        !connection.getString("Oficina2").isEmpty() ? connection.getString("Oficina2") :
                        !connection.getString("Telefono1").isEmpty() ? connection.getString("Telefono1") : 
                        !connection.getString("Telefono2").isEmpty() ? connection.getString("Telefono2") : "";
                
                //Creamos la novena columna en la fila del prospecto
                celda = fila.createCell(8);
                celda.setCellValue(tel1);     
                                
                //Creamos la decima columna en la fila del prospecto
                if (!connection.getString("Oficina1").isEmpty() && !tel1.equals(connection.getString("Oficina1"))) {
                    celda = fila.createCell(9);
                    celda.setCellValue(connection.getString("Oficina1"));                      
                } else if (!connection.getString("Oficina2").isEmpty() && !tel1.equals(connection.getString("Oficina2"))) {
                    celda = fila.createCell(9);
                    celda.setCellValue(connection.getString("Oficina2"));                      
                } else if (!connection.getString("Telefono1").isEmpty() && !tel1.equals(connection.getString("Telefono1"))) {
                    celda = fila.createCell(9);
                    celda.setCellValue(connection.getString("Telefono1"));   
                } else if (!connection.getString("Telefono2").isEmpty() && !tel1.equals(connection.getString("Telefono2"))) {
                    celda = fila.createCell(9);
                    celda.setCellValue(connection.getString("Telefono2"));   
                } else {
                    celda = fila.createCell(9);
                    celda.setCellValue("");   
                }                
                
                
                //Creamos la onceava columna en la fila del prospecto
                celda = fila.createCell(10);
                celda.setCellValue(connection.getString("eMail")); 
                //Creamos la doceava columna en la fila del prospecto
                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                // The executive is found through the prospect's IdPropietario, and the cell shows
                // that executive's full name.
                ejecutivos.search("IdEjecutivo='" + escaparValor(connection.getString("IdPropietario"))+ "'");
                  
                celda = fila.createCell(11);
                celda.setCellValue(ejecutivos.getNombreCompleto());
                
                //Creamos la trecena columna en la fila del prospecto
                celda = fila.createCell(12);
                // Each date column shows the formatted getDateTime value. The cell is left empty
                // when the raw stored text equals the fixed timestamp literal compared here.
                celda.setCellValue(!prospectoTipoNegocio.getValue("FechaApertura").equals("1900-01-01 00:00:00.0") ? 
                        prospectoTipoNegocio.getDateTime("FechaApertura") : "");
                //Creamos la catorceava columna en la fila del prospecto
                celda = fila.createCell(13);
                celda.setCellValue(!prospectoTipoNegocio.getValue("FechaAperturaObjetivo").equals("1900-01-01 00:00:00.0") ? 
                        prospectoTipoNegocio.getDateTime("FechaAperturaObjetivo") : "");                
                
                //Creamos la quinceava columna en la fila del prospecto
                celda = fila.createCell(14);
                celda.setCellValue(!prospectoTipoNegocio.getValue("FechaContacto").equals("1900-01-01 00:00:00.0") ? 
                        prospectoTipoNegocio.getDateTime("FechaContacto") : "");
                //Creamos la diseceisava columna en la fila del prospecto
                celda = fila.createCell(15);
                celda.setCellValue(!prospectoTipoNegocio.getValue("FechaContactoObjetivo").equals("1900-01-01 00:00:00.0") ? 
                        prospectoTipoNegocio.getDateTime("FechaContactoObjetivo") : "");                
                
                //Creamos la diecisieteava columna en la fila del prospecto
                celda = fila.createCell(16);
                celda.setCellValue(!prospectoTipoNegocio.getValue("FechaCierre").equals("1900-01-01 00:00:00.0") ? 
                        prospectoTipoNegocio.getDateTime("FechaCierre") : "");
                //Creamos la diesiocho columna en la fila del prospecto
                celda = fila.createCell(17);
                celda.setCellValue(!prospectoTipoNegocio.getValue("FechaCierreObjetivo").equals("1900-01-01 00:00:00.0") ? 
                        prospectoTipoNegocio.getDateTime("FechaCierreObjetivo") : "");                
                
                //Creamos la diecinueveava columna en la fila del prospecto
                celda = fila.createCell(18);
                // The origin name is looked up in the corporate database's origen table using the
                // business-type record's Origen. A missing row leaves the cell empty, and the
                // connection is closed right after.
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                String slqStatement = "Select Nombre From " + getCorporateDatabase() + ".origen where origen ='" + escaparValor(prospectoTipoNegocio.getValue("Origen")) + "';";
                
                if (connectionManager.executeQuery(slqStatement) && connectionManager.next() == true) {
                    celda.setCellValue(connectionManager.getString("Nombre"));   
                } else {
                    celda.setCellValue(""); 
                }

                connectionManager.close();
                
                numeroFila = numeroFila + 1;                
                
            }
        }
        
        // The main cursor is released only after the loop, because every row was read from it.
        connection.close(); //Release the database connection used for this process
        
        // Rows exist only in memory until this write, and the file on disk stays empty until then.
        libro.write(archivo);
        archivo.close();
        
                
        FilesToZip zipear = new FilesToZip();
        // The zip is built from FiltroMonitor.xls in the per-user folder and written to
        // FiltroMonitor.zip in that same folder.
        zipear.Zippear("c:\\temp\\" + getSessionValue("IdUsuario"), "FiltroMonitor.xls", "c:\\temp\\" + getSessionValue("IdUsuario") + "\\FiltroMonitor.zip");
        
    }    
    
    /**
     * Builds the SQL that joins Prospectos with the per-user results table
     * prospectosresultadosMonitor<IdUsuario>. It then applies the optional phone and email
     * filters, groups by prospect, orders, and pages.
     */
    public String getSummarySentence() {
        String s = "Select Distinct ";
        s = s + "  a.IdProspecto, a.IdTipoDeCierre, Concat(a.Nombre, Case When Length(a.SegundoNombre) = 0 Then '' Else Concat(' ', a.SegundoNombre) End, ' ', a.Paterno, ' ', a.Materno) As Prospecto, ";
        s = s + "  a.PrimerContacto, a.Registro,  a.Telefono1, a.Telefono2, a.Celular,a.Oficina1,a.Oficina2, a.eMail, a.Empresa, a.NombreFactura, a.IdDistribuidor, a.IdSubcampana, ";
        s = s + "  a.IdPropietario, a.IdStatusCredito, a.IdProducto, a.IdColor, a.Modelo, a.IdShift, a.IdFuente, a.IdSubCampana, a.IdPropietario, ";
        s = s + "  a.IdAuto, ";
        s = s + "  a.IdStatus ";
        s = s + "From ";
        s = s + "  " + getDealerDatabase() + ".Prospectos a, ";
        s = s + "  " + getDealerDatabase() + ".prospectosresultadosMonitor" + getSessionValue("IdUsuario") + " b ";
        s = s + "Where ";
        // The WHERE clause ends each part with "And". Each optional filter must therefore end with
        // "And" too, and the b.IdUsuario condition closes the chain.
        s = s + "  a.IdProspecto = b.IdProspecto And ";
        // A filter applies only when its request parameter is present. The search text itself
        // comes from the saved FiltrosDirectorio value, not from the request.
        if (isValidParameter("telefonoR")) {
            s = s + getBusquedaPorTelefono();
        }
        if (isValidParameter("correoR")) {
            s = s + getBusquedaPoreMail();
        }
        s = s + "  b.IdUsuario = '" + getSessionValue("IdUsuario") + "' ";
        // Grouping by IdProspecto keeps a single row per prospect, even when the results table
        // lists it more than once.
        s = s + "Group by a.IdProspecto ";
        // When OrdenarPor is "2" or empty, rows are ordered by trimmed full name. Any other
        // non-empty value orders them by PrimerContacto.
        String v = getFiltroDirectorioValue("OrdenarPor");
        if (v.length() > 0) {
            if ("2".equals(v)) {
                s = s + " Order By Concat(TRIM(a.Nombre), Case When Length(TRIM(a.SegundoNombre)) = 0 Then '' Else Concat(' ', TRIM(a.SegundoNombre)) End, ' ', TRIM(a.Paterno), ' ', TRIM(a.Materno)) ";
            } else {
                s = s + " Order By a.PrimerContacto ";
            }
        } else {
            s = s + " Order By Concat(TRIM(TRIM(a.Nombre)), Case When Length(TRIM(a.SegundoNombre)) = 0 Then '' Else Concat(' ', TRIM(a.SegundoNombre)) End, ' ', TRIM(a.Paterno), ' ', TRIM(a.Materno)) ";
        }
        // The offset is (page - 1) * 100, so page 3 starts at row 200. Export mode keeps that
        // offset but takes its row count from the Directorio/NoExportar system parameter.
        // Otherwise the count is 100.
        if (getParameterBoolean("isExportar")) {
            s = s + "Limit " + (long) (getCurrentPage() - 1.0) * 100L + ", " + getParametroDeSistema("Directorio", "NoExportar") + " ";
        } else {
            s = s + "Limit " + (long) (getCurrentPage() - 1.0) * 100L + ", 100 ";
        }
        return s;
    }

    /**
     * Starts from MainGridCurrentPage, or 1 when absent. NavigateTo 2 steps back, 3 steps forward,
     * 4 jumps to MainGridTotalPages, and any other value resets to 1. Without NavigateTo, a saved
     * PaginaActual filter replaces the starting value. A result of zero or below becomes 1: for
     * example, page 1 with NavigateTo 2 gives 0, which becomes 1.
     */
    private double getCurrentPage() {
        double page = isValidParameter("MainGridCurrentPage") ? getParameterDouble("MainGridCurrentPage") : 1.0;
        if (isValidParameter("NavigateTo")) {
            switch (getParameterInteger("NavigateTo")) {
            case 2: {
                page -= 1.0;
                break;
            }
            case 3: {
                page += 1.0;
                break;
            }
            case 4: {
                page = getParameterDouble("MainGridTotalPages");
                break;
            }
            default: {
                page = 1.0;
                break;
            }
            }
        } else {
            FiltrosDirectorio filtros = new FiltrosDirectorio(getDatasource(getServerPoolName()), getDealerDatabase());
            if (filtros.search("IdUsuario = '" + getSessionValue("IdUsuario") + "' And IdControl = 'PaginaActual'")) {
                page = filtros.getDouble("Filtro");
            }
        }
        if (page <= 0.0) {
            page = 1.0;
        }
        return page;
    }

    /**
     * Looks up the saved filter by the pair IdUsuario and IdControl, using a fresh row and
     * searchById. It returns an empty string when no record matches or when an exception occurs.
     * The exception is recorded through registerError rather than thrown.
     */
    private String getFiltroDirectorioValue(String controlId) {
        String s = "";
        FiltrosDirectorio filtros = new FiltrosDirectorio(getDatasource(getServerPoolName()), getDealerDatabase());
        try {
            filtros.addRow();
            filtros.setValue("IdUsuario", getSessionValue("IdUsuario"));
            filtros.setValue("IdControl", controlId);
            if (filtros.searchById()) {
                s = filtros.getValue("Filtro");
            }
        } catch (Exception e) {
            registerError("getFiltroDirectorioValue", e);
        }
        return s;
    }

    /**
     * Produces a condition that matches the saved text anywhere in any of the five phone columns,
     * Celular included. With no saved text it returns an empty string, which leaves the query
     * unchanged.
     */
    private String getBusquedaPorTelefono() {
        String s = "";
        String t = getFiltroDirectorioValue("Telefono");
        if (t.length() > 0) {
            // Escapa el texto capturado antes de insertarlo en la sentencia
            t = t.replace("\\", "\\\\").replace("'", "''");
            // Example: the saved text 55'1 becomes 55''1, giving conditions such as a.Telefono1
            // Like '%55''1%'.
            s = "(a.Telefono1 Like '%" + t + "%' Or a.Telefono2 Like '%" + t + "%' Or a.Oficina1 Like '%" + t + "%' Or a.Oficina2 Like '%" + t + "%' Or a.Celular Like '%" + t + "%') And ";
        }
        return s;
    }

    /**
     * Produces a condition that matches the saved text anywhere in eMail or eMailOficina. With no
     * saved text it returns an empty string.
     */
    private String getBusquedaPoreMail() {
        String s = "";
        String v = getFiltroDirectorioValue("eMail");
        if (v.length() > 0) {
            // Escapa el texto capturado antes de insertarlo en la sentencia
            v = v.replace("\\", "\\\\").replace("'", "''");
            s = "(a.eMail Like '%" + v + "%' Or a.eMailOficina Like '%" + v + "%') And ";
        }
        return s;
    }

    // Escapa un valor antes de insertarlo como literal en la sentencia
    private String escaparValor(String valor) {
        // Null is returned as null. Backslashes are doubled first and quotes second, so the two
        // replacements do not affect each other. Example: O'Neil becomes O''Neil.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
    
}
