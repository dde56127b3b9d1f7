/*
 * Builds the daily action plan report as an .xls workbook in a per-user folder under c:\temp, zips
 * it, and emails it through SendPage. The constructor runs only for a valid session. It picks the
 * recipient and calls exportarArchivo, and only after that succeeds does it fill the Send object
 * from the ExportacionDirectorio system parameters and hand it to SendPage. exportarArchivo writes
 * the rows of the inherited action plan query under a 16-column header, keeping only those whose
 * prospect passes isBDC. Both methods build the same folder and file names from the session value
 * IdUsuario.
 */
package com.caldedex.web.pages.reportes.planacciondiaria;

import com.aire.common.utilities.database.ConnectionManager;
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

public class ExportarEmailPage extends FormPage {

    public ExportarEmailPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        if (isValidSession()) {
            Send send = new Send();
            // A non-empty IdEmailExportar request value overrides the address stored in the
            // session under eMail, which is otherwise the recipient.
            if (!getParameter("IdEmailExportar").equals("")) {
                //codigo cuando el usuario provee un correo... lo usamos
                send.setTo(getParameter("IdEmailExportar"));
            } else {
                send.setTo(getSessionValue("eMail"));
            }
            // Any exception from exportarArchivo shows an error message and returns before
            // anything is sent. Database failures inside it are registered there instead of
            // thrown, so they still produce a workbook with only the header row, and the mail goes
            // out.
            try {
                exportarArchivo();
            } catch (Exception ex) {
                Logger.getLogger(ExportarEmailPage.class.getName()).log(Level.SEVERE, null, ex);
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Reporte Plan De Accion Diaria");
                getResponseScript().addMessage("No fue posible generar el archivo de exportación. El correo no se ha enviado.");
                getResponseScript().showMessage();
                getResponseScript().hideModalDialog();
                return;
            }
            send.getTo();
            // An empty ServidorSMTP or Puerto parameter falls back to a built-in host and port
            // 587. Each parameter is read twice: once to test its length and once to use it.
            send.setServidorSMTP((getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP").length() > 0) ? getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP") : "smtp.correo.example");
            send.setPuertoSMTP((getParametroDeSistema("ExportacionDirectorio", "Puerto").length() > 0) ? getParametroDeSistema("ExportacionDirectorio", "Puerto") : "587");
            send.setPassword(getParametroDeSistema("ExportacionDirectorio", "Password"));
            send.seteMail(getParametroDeSistema("ExportacionDirectorio", "Correo"));
            // SSL is on only when isSSL is exactly "1"; any other value, including an empty one,
            // turns it off.
            send.setSsl(getParametroDeSistema("ExportacionDirectorio", "isSSL").equals("1"));

            send.setEjecutivo("CALDEDEX");
            send.setSubject("Reporte Plan De Accion Diaria");
            send.setContent("");
            // The export path and base file name must match the folder and names exportarArchivo
            // wrote to, since the mail step receives only these two values.
            send.setExportPath("c:\\temp\\" + getSessionValue("IdUsuario"));
            send.setFileName("ReportePlanDeAccionDiaria");
            SendPage sendPage = new SendPage();
            sendPage.SendPage(send);
            // Once the send call returns, the .xls is removed while the .zip stays in the user
            // folder until the next export deletes it.
            File archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\ReportePlanDeAccionDiaria.xls");
            if (archivoXLS.exists()) { //si ya existe lo borramos primero
                    archivoXLS.delete();
            }
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reporte Plan De Accion Diaria");
            getResponseScript().addMessage("El correo se ha enviado correctamente.");
            getResponseScript().showMessage();
            getResponseScript().hideModalDialog();
        }        
    }

    /**
     * Throws when the folder or files can't be created or written. Query errors are caught and
     * registered instead, so callers can't tell an empty result from a failed query.
     */
    private void exportarArchivo() throws IOException, Exception {
        File file = new File("c:\\temp\\" + getSessionValue("IdUsuario"));
        //creamos el path si no existe
        file.mkdirs();
        String rutaArchivo = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\ReportePlanDeAccionDiaria.xls";
        // Leftovers from an earlier export are removed first: the zip, then the xls, which
        // createNewFile recreates empty before the workbook is streamed into it.
        File archivoXLS = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\ReportePlanDeAccionDiaria.zip");
        if (archivoXLS.exists()) { //si ya existe lo borramos primero
            archivoXLS.delete();
        }
        archivoXLS = new File(rutaArchivo);
        if (archivoXLS.exists()) { //si ya existe lo borramos primero
            archivoXLS.delete();
        }
        archivoXLS.createNewFile();

        //Create Workbook instance for the xls file
        HSSFWorkbook libro = new HSSFWorkbook();
        
        //Output stream to write the workbook into the file
        FileOutputStream archivo = new FileOutputStream(archivoXLS);

        //Create the report sheet
        HSSFSheet hoja = libro.createSheet("Reporte Plan De Accion Diaria");
        
        //creando el encabezado
        int numeroFila = 1;
        // Row 0 holds the 16 column titles; data rows start at index 1, the value numeroFila
        // already holds.
        Row fila = hoja.createRow(0);
        Cell celda = fila.createCell(0);
        celda.setCellValue("Ejecutivo");
        celda = fila.createCell(1);
        celda.setCellValue("Cumplida");
        celda = fila.createCell(2);
        celda.setCellValue("Prospecto");
        celda = fila.createCell(3);
        celda.setCellValue("Fecha");
        celda = fila.createCell(4);
        celda.setCellValue("Empresa");
        celda = fila.createCell(5);
        celda.setCellValue("Tipo seguimiento");
        celda = fila.createCell(6);
        celda.setCellValue("Seguimiento Detalle");
        celda = fila.createCell(7);
        celda.setCellValue("Contacto");
        celda = fila.createCell(8);
        celda.setCellValue("Direccion");
        celda = fila.createCell(9);
        celda.setCellValue("Tel 1");
        celda = fila.createCell(10);
        celda.setCellValue("Tel 2");
        celda = fila.createCell(11);
        celda.setCellValue("Tel 3");
        celda = fila.createCell(12);
        celda.setCellValue("Observaciones");
        celda = fila.createCell(13);
        celda.setCellValue("Status");
        celda = fila.createCell(14);
        celda.setCellValue("Auto de interes");
        celda = fila.createCell(15);
        celda.setCellValue("Tipo de cierre");
        
        try {
            ConnectionManager dbCon = getConnectionManager(getServerPoolName());
            try {
                // When executeQuery returns false the loop is skipped, leaving a sheet with only
                // the header.
                if (dbCon.executeQuery(getSentenceAccionDiaria(false, ""))) {
                    while (dbCon.next()) {
                        // Only records whose IdProspecto passes isBDC are written, and numeroFila
                        // advances only for them, so skipped records leave no blank rows. If the
                        // records come in as kept, skipped, kept, they land in rows 1 and 2.
                        if (isBDC(dbCon.getString("IdProspecto"))) {

                        fila = hoja.createRow(numeroFila);
                        celda = fila.createCell(0);
                        celda.setCellValue(dbCon.getString("Ejecutivo"));
                        celda = fila.createCell(1);
                        celda.setCellValue(dbCon.getString("Cumplida"));
                        celda = fila.createCell(2);
                        celda.setCellValue(dbCon.getString("Prospecto"));
                        celda = fila.createCell(3);
                        // Every value, Fecha included, is written as a text cell exactly as the
                        // query returns it.
                        celda.setCellValue(dbCon.getString("Fecha"));
                        celda = fila.createCell(4);
                        celda.setCellValue(dbCon.getString("Compania"));                        
                        celda = fila.createCell(5);
                        celda.setCellValue(dbCon.getString("ActividadTipo"));
                        celda = fila.createCell(6);
                        celda.setCellValue(dbCon.getString("ActividadDetalleP"));
                        celda = fila.createCell(7);
                        celda.setCellValue(dbCon.getString("Contacto"));  
                        celda = fila.createCell(8);
                        celda.setCellValue(dbCon.getString("Direccion"));  
                        celda = fila.createCell(9);
                        celda.setCellValue(dbCon.getString("Tels"));
                        celda = fila.createCell(10);
                        celda.setCellValue(dbCon.getString("Celular"));
                        celda = fila.createCell(11);
                        celda.setCellValue(dbCon.getString("TelsOfic"));
                        celda = fila.createCell(12);
                        celda.setCellValue(dbCon.getString("ObservacionesP"));
                        celda = fila.createCell(13);
                        celda.setCellValue(dbCon.getString("StatusAct"));
                        celda = fila.createCell(14);
                        celda.setCellValue(dbCon.getString("SeInteresaPor"));
                        celda = fila.createCell(15);
                        celda.setCellValue(dbCon.getString("PosCierre"));
                        numeroFila++;
                        }
                    }
                }
            } catch (Exception e) {
                registerError("ConnectionManager", e);
            }
            // close runs after the inner catch, so the connection is released whether or not
            // reading failed. Only an exception from getConnectionManager or close reaches the
            // outer catch.
            dbCon.close();
        } catch (Exception e) {
            registerError("ConnectionManager", e);
        }
        
        //write this workbook to an Outputstream.
        libro.write(archivo);
        
        //Close the FileOutputStream
        archivo.close();
        
        //Convertir a zip        
        //Creating FilesToZip instance
        FilesToZip zipear = new FilesToZip();        
        // Zippear receives the folder, the entry file name and the zip path. It runs after
        // archivo.close() so that the workbook bytes are complete on disk.
        zipear.Zippear("c:\\temp\\" + getSessionValue("IdUsuario"), "ReportePlanDeAccionDiaria.xls", "c:\\temp\\" + getSessionValue("IdUsuario") + "\\ReportePlanDeAccionDiaria.zip");
    }
}
