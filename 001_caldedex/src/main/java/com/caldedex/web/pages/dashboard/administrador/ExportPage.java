/*
 * Builds a per-user Excel workbook of additional lead data and then opens a download link in a new
 * browser tab. The constructor copies the brand and database template to a temp file named for the
 * user. writeExcel opens that copy with jxl, inserts a hidden data sheet at index 0 filled from a
 * query, and writes it back. setActivarHojaFormato then reopens the same file with Apache POI and
 * makes the template sheet, now at index 1, the active one. The steps must run in this order on
 * the same path, because each one reads what the previous step wrote to disk.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.pages.prospectos.ficha.flotillas.peru.InsertPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportPage extends FormPage {

    public ExportPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

        // Paths use backslash separators and come from the Marca and BaseDeDatos session values,
        // so the folder and file name depend on the current session.
        String path = getRutaArchivos() + "WebFiles\\FormatoDatosAdicionales\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\" + getSessionValue("BaseDeDatos") + ".xls";
        // Appending IdUsuario and "Temp" gives each user a separate copy. For example, BaseDeDatos
        // "db1" and IdUsuario "7" give "db17Temp.xls", the same name that
        // MostrarDatosAdicionalesPage builds and reads.
        String tempPath = getRutaArchivos() + "WebFiles\\FormatoDatosAdicionales\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\" + getSessionValue("BaseDeDatos") + getSessionValue("IdUsuario") + "Temp.xls";
        // The template is copied before it is written to, so the template itself is never modified
        // and only the temp copy is edited.
        getRuntime(path, tempPath);

        // The sheet name passed here must match the literal "Hoja_Datos" that writeExcel later
        // looks up to hide the sheet.
        writeExcel(tempPath, "Hoja_Datos");

        // This navigation is queued even if the copy or the write failed, because those failures
        // are only logged.
        getResponseScript().navigateTo(getURL("dashboard/administrador/datosadicionales.xls"), CommonConstants.TargetType.Blank);

    }

    // Copia el formato base a un archivo temporal del usuario
    private void getRuntime(String path, String tempPath) {
        // REPLACE_EXISTING overwrites the user's temp file from a previous export. If the copy
        // fails, the error is printed and the constructor continues, and writeExcel then fails to
        // open the file and logs that error.
        try {
            Files.copy(Paths.get(path), Paths.get(tempPath), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InvalidPathException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a sheet named sheet_name at position 0 of the workbook in excel_file and fills it with
     * label/value pairs from a database query. The result is saved back to the same file. IO,
     * format and write errors are all logged, not thrown.
     */
    private void writeExcel(String excel_file, String sheet_name) {
        try {

            // jxl cannot edit a workbook in place. It reads the existing file, and createWorkbook
            // makes a writable copy that targets the same File, so write() replaces the original
            // contents.
            Workbook target_workbook = Workbook.getWorkbook(new File(excel_file));
            WritableWorkbook workbook = Workbook.createWorkbook(new File(excel_file), target_workbook);
            // The read-only workbook is closed only after createWorkbook has copied it, because
            // the writable copy needs its contents first.
            target_workbook.close();

            // Inserting at index 0 moves every template sheet one place to the right. This is why
            // setActivarHojaFormato uses index 1.
            WritableSheet sheet = workbook.createSheet(sheet_name, 0);

            // titleFont and titleFormat are built here, but no Label below is given this format.
            WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            WritableCellFormat titleFormat = new WritableCellFormat(titleFont);

            ConnectionManager connection = getConnectionManager(getServerPoolName());

            // If executeQuery returns false, or the query returns no rows, the new sheet stays
            // empty. It is still hidden and saved.
            if (connection.executeQuery(getSentenceDatosAdicionalesExcel())) {
                while (connection.next()) {
                    // Column 0 holds the captions and section headers, and column 1 holds the
                    // values from the query, on rows 0 to 40. Each result row writes to these same
                    // fixed cells, so the sheet keeps the values of the last row read.
                    sheet.addCell(new Label(0, 0, "DATOS DEL CLIENTE"));
                    sheet.addCell(new Label(0, 1, "NombreCompleto"));
                    sheet.addCell(new Label(1, 1, connection.getString("NombreCompleto")));
                    sheet.addCell(new Label(0, 2, "EmailProspecto"));
                    sheet.addCell(new Label(1, 2, connection.getString("email")));
                    sheet.addCell(new Label(0, 3, "TelefonoCasa"));
                    sheet.addCell(new Label(1, 3, connection.getString("Telefono1")));
                    sheet.addCell(new Label(0, 4, "TelefonoOficina"));
                    sheet.addCell(new Label(1, 4, connection.getString("Telefono2")));
                    sheet.addCell(new Label(0, 5, "TelefonoMovil"));
                    sheet.addCell(new Label(1, 5, connection.getString("Celular")));
                    sheet.addCell(new Label(0, 6, "Cliente"));
                    sheet.addCell(new Label(1, 6, connection.getString("Cliente")));
                    sheet.addCell(new Label(0, 7, "DATOS DEL SERVICIO"));
                    sheet.addCell(new Label(0, 8, "NombreAsesorServicio"));
                    sheet.addCell(new Label(1, 8, connection.getString("AfterSaleServiceInfo_ServiceAdvisorName")));
                    sheet.addCell(new Label(0, 9, "FechadeEntrega"));
                    sheet.addCell(new Label(1, 9, connection.getString("Entrega")));
                    sheet.addCell(new Label(0, 10, "NodeOrden"));
                    sheet.addCell(new Label(1, 10, connection.getString("Orden")));
                    sheet.addCell(new Label(0, 11, "DATOS DEL CR\u00c9DITO"));
                    sheet.addCell(new Label(0, 12, "NodeContrato"));
                    sheet.addCell(new Label(1, 12, connection.getString("NoDeContrato")));
                    sheet.addCell(new Label(0, 13, "TipodeContrato"));
                    sheet.addCell(new Label(1, 13, connection.getString("TipoDeContrato")));
                    sheet.addCell(new Label(0, 14, "PagoEspecialEnganche"));
                    sheet.addCell(new Label(1, 14, connection.getString("Enganche")));
                    sheet.addCell(new Label(0, 15, "FechadeCompradelacuerdo"));
                    sheet.addCell(new Label(1, 15, connection.getString("FechaDeCompra")));
                    sheet.addCell(new Label(0, 16, "VehiculoN/S"));
                    sheet.addCell(new Label(1, 16, connection.getString("Vehiculo")));
                    sheet.addCell(new Label(0, 17, "SaldoPendiente"));
                    sheet.addCell(new Label(1, 17, connection.getString("SaldoPendiente")));
                    sheet.addCell(new Label(0, 18, "Plazo a meses"));
                    sheet.addCell(new Label(1, 18, connection.getString("PlazoaMeses")));
                    sheet.addCell(new Label(0, 19, "FechadeTerminoAcuerdo"));
                    sheet.addCell(new Label(1, 19, connection.getString("FechaDeTermino")));
                    sheet.addCell(new Label(0, 20, "PagosMesesPendientes"));
                    sheet.addCell(new Label(1, 20, connection.getString("PagosPendientes")));
                    sheet.addCell(new Label(0, 21, "ValordelPagoMensual"));
                    sheet.addCell(new Label(1, 21, connection.getString("PagoMensual")));
                    sheet.addCell(new Label(0, 22, "DATOS DEL VEH\u00cdCULO"));
                    sheet.addCell(new Label(0, 23, "ClaveVIN"));
                    sheet.addCell(new Label(1, 23, connection.getString("Vin")));
                    sheet.addCell(new Label(0, 24, "Marcadelvehiculo"));
                    sheet.addCell(new Label(1, 24, connection.getString("MarcaDelVehiculo")));
                    sheet.addCell(new Label(0, 25, "Modelodelvehiculo"));
                    sheet.addCell(new Label(1, 25, connection.getString("Modelo")));
                    sheet.addCell(new Label(0, 26, "A\u00f1odelModelo"));
                    sheet.addCell(new Label(1, 26, connection.getString("Anio")));
                    sheet.addCell(new Label(0, 27, "Codigodelpaquete"));
                    sheet.addCell(new Label(1, 27, connection.getString("CodigoDelPaquete")));
                    sheet.addCell(new Label(0, 28, "ValordeToma"));
                    sheet.addCell(new Label(1, 28, connection.getString("ValorDeToma")));
                    sheet.addCell(new Label(0, 29, "NombreEjecutivoSeminuevo"));
                    sheet.addCell(new Label(1, 29, connection.getString("NombreEjecutivoSeminuevos")));
                    sheet.addCell(new Label(0, 30, "FechaVigencia"));
                    sheet.addCell(new Label(1, 30, connection.getString("VigenciaHasta")));
                    sheet.addCell(new Label(0, 31, "CALCULO DE EQUITY"));
                    sheet.addCell(new Label(0, 32, "Fuente1"));
                    sheet.addCell(new Label(1, 32, connection.getString("Fuente1")));
                    sheet.addCell(new Label(0, 33, "MontoValordeMercadoMonedaNacional"));
                    sheet.addCell(new Label(1, 33, connection.getString("ValorDeMercadoMonedaNacional")));
                    sheet.addCell(new Label(0, 34, "Fuente2"));
                    sheet.addCell(new Label(1, 34, connection.getString("Fuente2")));
                    sheet.addCell(new Label(0, 35, "MontoValordeMercadoMonedaNacional"));
                    sheet.addCell(new Label(1, 35, connection.getString("ValorDeMercadoMonedaNacional2")));
                    sheet.addCell(new Label(0, 36, "ValordeTomaMonedaNacional"));
                    sheet.addCell(new Label(1, 36, connection.getString("ValorDeToma")));
                    sheet.addCell(new Label(0, 37, "SaldoPendiente"));
                    sheet.addCell(new Label(1, 37, connection.getString("SaldoPendiente")));
                    // Rows 38 to 40 write captions only, with nothing in column 1.
                    sheet.addCell(new Label(0, 38, "Equidad=valordetoma-saldopendiente"));
                    sheet.addCell(new Label(0, 39, "Clave de Captura en Comentarios"));
                    sheet.addCell(new Label(0, 40, ""));
                }
            }

            // The data sheet is hidden so the user sees the template sheets, which can still refer
            // to its cells.
            workbook.getSheet("Hoja_Datos").setHidden(true);
            workbook.write();
            // The workbook is written and closed before the POI step, because
            // setActivarHojaFormato reads the file back from disk.
            workbook.close();
            setActivarHojaFormato(excel_file);

        } catch (IOException e) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, e);
        } catch (BiffException e) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, e);
        } catch (WriteException ex) {
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    // Deja activa la hoja del formato (la de datos queda oculta en la posición 0)
    private void setActivarHojaFormato(String excel_file) {
        try {
            HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(excel_file));
            HSSFSheet sheet = wb.getSheetAt(1);
            wb.setActiveSheet(1);
            // showInPane(0, 0) puts cell A1 in the top-left of the view, so the sheet opens at its
            // start.
            sheet.showInPane(0, 0);
            FileOutputStream out = new FileOutputStream(excel_file);

            wb.write(out);
            out.close();
            wb.close();

        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ExportPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
