/*
 * Exports the BDC report to an Excel sheet and e-mails it. The constructor picks the recipient,
 * calls exportarArchivo, then fills a Send object from system parameters and hands it to SendPage.
 * exportarArchivo runs the same procedure call as the on-screen grid (getSentenceCall from
 * FormPage). It writes one header row plus one row per result into ReporteBDC.xls and zips that
 * file to ReporteBDC.zip, both in a folder named after the session's IdUsuario. After sending, the
 * xls is removed and the zip stays until the next export deletes it; if the export throws, no mail
 * is sent and an error message is shown instead.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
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
    
    /**
     * Does all its work during construction and only for a valid session; on both the failure and
     * the success path the response script shows a message and then hides the modal dialog.
     */
    public ExportarEmailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        String fec = getParameter("FechaFYear");
        if(isValidSession()) {
            Send send = new Send();
            // The address typed in the export dialog wins; an empty field falls back to the e-mail
            // stored in the session.
            if(!getParameter("IdEmailExportar").equals("")){
             send.setTo( getParameter("IdEmailExportar")   );
                }else{
                send.setTo(getSessionValue("eMail"));
            }
            // The files must exist before sending, so the export runs first; any exception,
            // including a failed query, is logged and the return below ends the constructor
            // without sending.
            try {
                exportarArchivo();
            } catch (Exception ex) {
                Logger.getLogger(ExportarEmailPage.class.getName()).log(Level.SEVERE, null, ex);
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("ReporteBDC");
                getResponseScript().addMessage("No fue posible generar el archivo de exportación. El correo no se ha enviado.");
                getResponseScript().showMessage();
                getResponseScript().hideModalDialog();
                return;
            }
          send.getTo();
          // Each SMTP setting comes from the ExportacionDirectorio system parameters; an empty
          // server falls back to a fixed default host and an empty port to 587, while password and
          // sender address have no default.
          send.setServidorSMTP(getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP").length()>0?getParametroDeSistema("ExportacionDirectorio", "ServidorSMTP"):"smtp.alestraune.net.mx");
          send.setPuertoSMTP(getParametroDeSistema("ExportacionDirectorio", "Puerto").length()>0?getParametroDeSistema("ExportacionDirectorio", "Puerto"):"587");
          send.setPassword(getParametroDeSistema("ExportacionDirectorio", "Password"));
          send.seteMail(getParametroDeSistema("ExportacionDirectorio", "Correo"));
          // Only the exact value "1" turns SSL on; anything else, including empty, leaves it off.
          send.setSsl((getParametroDeSistema("ExportacionDirectorio", "isSSL").equals("1")?true:false));
          send.setEjecutivo("CALDEDEX");
          send.setSubject("Reporte BDC Excel");
          send.setContent("");
          // Points at the same per-user folder and base name that exportarArchivo used for
          // ReporteBDC.xls and ReporteBDC.zip.
          send.setExportPath("c:\\temp\\"+getSessionValue("IdUsuario")+"");
          send.setFileName("ReporteBDC");
            
            SendPage s = new SendPage() ; 
          s.SendPage(send);
          
          // The spreadsheet is deleted only after SendPage returns; the zip is left and is removed
          // at the start of the next export.
          File f = new File("c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+"ReporteBDC.xls");
          
          if(f.exists()){
              f.delete();
          }
            // Shown once SendPage returns without throwing.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("ReporteBDC");
            getResponseScript().addMessage("El correo se ha enviado correctamente.");
            getResponseScript().showMessage();
            getResponseScript().hideModalDialog();
        }
    }
    
    /**
     * Builds the spreadsheet and zip for the current user: creates the user folder, removes any
     * previous zip and xls, writes the workbook through a stream to a fresh xls, then zips it;
     * throws with the connection's error message when the query fails.
     */
    private void exportarArchivo()throws IOException, Exception{
       
        File f = new File("c:\\temp\\"+getSessionValue("IdUsuario"));
        f.mkdirs();
        String ubicacion = "c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+"ReporteBDC.xls";
        File f2 = new File("c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+"ReporteBDC.zip");
        
        // Files from an earlier export are deleted first, zip before sheet; f2 is then reused for
        // the xls path.
        if(f2.exists()){
            f2.delete();
        }
        f2 = new File(ubicacion);
        if(f2.exists()){
            f2.delete();
        }
        
        // Only an empty file exists here; its content lands when libro.write runs near the end.
        f2.createNewFile();
        
        HSSFWorkbook libro = new HSSFWorkbook();
        FileOutputStream arch = new FileOutputStream(f2);
        HSSFSheet hoja = libro.createSheet("Resultados de Reporte BDC");
        // Data rows start at index 1 because row 0 holds the headers; with three result rows the
        // sheet ends up with rows 0 to 3.
        int numfila = 1;
        // Twenty-two header cells, indices 0 to 21, in the same order as the data cells written
        // per result row below and as the grid columns in FormPage, minus IdRegistro.
        Row fila = hoja.createRow(0);
        Cell celda = fila.createCell(0);
        celda.setCellValue("Ejecutivo/Marca");
        celda = fila.createCell(1);
        celda.setCellValue("Prospectos");
        celda = fila.createCell(2);
        celda.setCellValue("Inactivos");
        celda = fila.createCell(3);
        celda.setCellValue("Prospecto Contactados");
        celda = fila.createCell(4);
        celda.setCellValue("No Contactados");
        celda = fila.createCell(5);
        celda.setCellValue("%");
        celda = fila.createCell(6);
        celda.setCellValue("T/P");
        celda = fila.createCell(7);
        celda.setCellValue("Dias en BDC");
        celda = fila.createCell(8);
        celda.setCellValue("# de Actividades Promedio");
        celda = fila.createCell(9);
        celda.setCellValue("Calidad Lead");
        celda = fila.createCell(10);
        celda.setCellValue("Calidad");
        celda = fila.createCell(11);
        celda.setCellValue("No Asignados");
        celda = fila.createCell(12);
        celda.setCellValue("Citas");
        celda = fila.createCell(13);
        celda.setCellValue("Inactivos Citas");
        celda = fila.createCell(14);
        celda.setCellValue("Show");
        celda = fila.createCell(15);
        celda.setCellValue("No Show");
        celda = fila.createCell(16);
        celda.setCellValue("Asignados Contactados");
        celda = fila.createCell(17);
        celda.setCellValue("%");
        celda = fila.createCell(18);
        celda.setCellValue("T/P");
        celda = fila.createCell(19);
        celda.setCellValue("Rechazos");
        celda = fila.createCell(20);
        celda.setCellValue("Ventas Facturadas");
        celda = fila.createCell(21);
        celda.setCellValue("Ventas Entregadas");
        ConnectionManager conn = getConnectionManager(getServerPoolName());
        
        // Runs the same getSentenceCall(false) statement as initGrid, so for the same request
        // parameters the sheet holds the grid's rows.
        if(conn.executeQuery(getSentenceCall(false))){
        
            while(conn.next()){

                fila = hoja.createRow(numfila);
                celda =fila.createCell(0);
                // Cells are set from strings, so counts are stored in the workbook as text cells,
                // not numbers.
                celda.setCellValue(conn.getString("Concepto"));
                celda =fila.createCell(1);
                celda.setCellValue(conn.getString("Prospectos"));
                celda =fila.createCell(2);
                celda.setCellValue(conn.getString("Inactivos"));
                celda =fila.createCell(3);
                celda.setCellValue(conn.getString("ContactoNo"));
                celda =fila.createCell(4);
                celda.setCellValue(conn.getString("NoContactados"));
                celda =fila.createCell(5);
                // Percent and time columns pass through the same getPercentFormat and
                // getMinutesToElapsedTime helpers as the grid, so their text matches the screen.
                celda.setCellValue(getPercentFormat(conn.getDouble("ContactoPorciento")));
                celda =fila.createCell(6);
                celda.setCellValue(getMinutesToElapsedTime(conn.getDouble("ContactoPromedio")));
                celda =fila.createCell(7);
                celda.setCellValue(getMinutesToElapsedTime(conn.getDouble("DiasBDC")));
                celda =fila.createCell(8);
                celda.setCellValue(conn.getString("ActividadesProm"));
                celda =fila.createCell(9);
                celda.setCellValue(conn.getString("CalidadLead"));
                celda =fila.createCell(10);
                celda.setCellValue(getPercentFormat(conn.getDouble("Calidad")));
                celda =fila.createCell(11);
                // Result columns Digital and Agencias feed the headers No Asignados and Citas;
                // result names differ from headers here just as in the grid.
                celda.setCellValue(conn.getString("Digital"));
                celda =fila.createCell(12);
                celda.setCellValue(conn.getString("Agencias"));
                celda =fila.createCell(13);
                celda.setCellValue(conn.getString("InactivosCitas"));
                celda =fila.createCell(14);
                celda.setCellValue(conn.getString("CitaExitosa"));
                celda =fila.createCell(15);
                celda.setCellValue(conn.getString("CitaNoExitosa"));
                celda =fila.createCell(16);
                celda.setCellValue(conn.getString("AsignacionNo"));
                celda =fila.createCell(17);
                celda.setCellValue(getPercentFormat(conn.getDouble("AsignacionPorciento")));
                celda =fila.createCell(18);
                celda.setCellValue(getMinutesToElapsedTime(conn.getDouble("AsignacionPromedio")));
                celda =fila.createCell(19);
                celda.setCellValue(conn.getString("Rechazos"));
                celda =fila.createCell(20);
                celda.setCellValue(conn.getString("VentasFacturadas"));
                celda =fila.createCell(21);
                celda.setCellValue(conn.getString("VentasEntregadas"));
                numfila++;
                
            }
        }else{
            // On a failed query both the connection and the open file stream are closed before
            // throwing, leaving an empty xls on disk that the next export deletes.
            conn.close();
            arch.close();
            throw new Exception(conn.getErrorMessage());
        }
        // The workbook is written only after all rows are added and the connection closed, and the
        // stream is closed before zipping so the xls on disk is complete.
        conn.close();
        libro.write(arch);
        arch.close();
        FilesToZip fz = new FilesToZip();
        
        // Zips ReporteBDC.xls from the user folder into ReporteBDC.zip in that same folder.
        fz.Zippear("c:\\temp\\"+getSessionValue("IdUsuario"), "ReporteBDC.xls", "c:\\temp\\"+getSessionValue("IdUsuario")+"\\"+"ReporteBDC.zip");
        
        
    }
    /**
     * Maps the numeric phone type in column TelefonoTipo plus the given suffix to a label; for
     * phone "2" it reads TelefonoTipo2. Values 0, 1 and 2 give Móvil, Casa and Oficina; any other
     * value returns an empty string.
     */
    public String getLabelTelephone(Prospectos pp, String phone){
        String oo = "";
        switch(pp.getInt("TelefonoTipo"+phone)){
            case 0: oo = "M\u00f3vil"; break;
            case 1: oo = "Casa"; break;
            case 2: oo = "Oficina"; break;
        }
        return oo;
    }
}
