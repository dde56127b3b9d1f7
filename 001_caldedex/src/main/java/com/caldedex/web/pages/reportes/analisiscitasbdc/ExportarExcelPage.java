/*
 * Builds an .xls report of the appointment query from getStringCitas, writing one row per record
 * with fourteen columns, and then opens a download address in a new window. Each query row drives
 * a chain of lookups by its IDs: car, source, close type, demos, quotes, follow-ups, status and
 * BDC session detail. The results are written into an HSSF workbook. The file goes to a per-user
 * path under RutaArchivos, the same path DescargarPage reads from. I/O failures are logged inside
 * getGenerarExcel, so the constructor still issues the navigation.
 */
package com.caldedex.web.pages.reportes.analisiscitasbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalleFueraDeSesion;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ExportarExcelPage extends CALDEDEXCommonCodeUnified {

    public ExportarExcelPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getGenerarExcel();
        // This runs even when the export failed, because getGenerarExcel catches its own
        // IOException.
        getResponseScript().navigateTo("reporte/analisis/citasbdc/datosexportados.xls", CommonConstants.TargetType.Blank);
    }

    /**
     * Creates the folder and file, writes the header row, then walks the query result and fills
     * one sheet row per record before writing the workbook to disk.
     */
    private void getGenerarExcel() {
        try {
            // Each user has one export file, so a new export by the same user replaces the
            // previous one.
            String filename = "Exportar-" + getSessionValue("IdUsuario") + ".xls";
            String path = getRutaArchivos() + "WebFiles\\ReporteExcel\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";

            File carpeta = new File(path);

            // mkdirs creates any missing Marca or IdDistribuidor folders, so that createNewFile
            // below can succeed.
            if (!carpeta.exists()) {
                carpeta.mkdirs();
            }

            File archivoXLS = new File(path + filename);
            // The old export is removed first so the new file starts empty.
            if (archivoXLS.exists()) {
                archivoXLS.delete();
            }
            archivoXLS.createNewFile();

            // try-with-resources closes the output stream after libro.write, and also when an
            // exception escapes.
            try (FileOutputStream archivo = new FileOutputStream(archivoXLS)) {

                HSSFWorkbook libro = new HSSFWorkbook();

                HSSFSheet hoja = libro.createSheet("Resultados de Filtro");

                // A bold font used only by the header style.
                HSSFFont fuente = libro.createFont();
                fuente.setBold(true);

                // Header style: thin borders, centered, solid grey fill
                HSSFCellStyle estiloCeldaTitulo = libro.createCellStyle();
                estiloCeldaTitulo.setFont(fuente);
                estiloCeldaTitulo.setBorderTop((short) 1);
                estiloCeldaTitulo.setBorderBottom((short) 1);
                estiloCeldaTitulo.setBorderRight((short) 1);
                estiloCeldaTitulo.setBorderLeft((short) 1);
                estiloCeldaTitulo.setAlignment((short) 2);
                estiloCeldaTitulo.setFillForegroundColor((short) 22);
                estiloCeldaTitulo.setFillPattern((short) 1);

                // The data style has borders only; the "No." column is written without it.
                HSSFCellStyle estiloCelda = libro.createCellStyle();
                estiloCelda.setBorderTop((short) 1);
                estiloCelda.setBorderBottom((short) 1);
                estiloCelda.setBorderRight((short) 1);
                estiloCelda.setBorderLeft((short) 1);

                // Fetched once before the loop; isCotizacion uses it for column 7 when a prospect
                // has no Cotizaciones record.
                String idStatus = getParametroDeSistema("Status", "Cotizacion");

                // Data rows start at index 1 because row 0 holds the headers.
                int numeroFila = 1;

                // Header cells occupy indexes 0 to 13, and each data row below must fill the same
                // indexes in the same order.
                Row fila = hoja.createRow(0);
                Cell celda = fila.createCell(0);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("No.");

                celda = fila.createCell(1);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Prospecto");

                celda = fila.createCell(2);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Auto");

                celda = fila.createCell(3);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Temperatura");

                celda = fila.createCell(4);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Fuente");

                celda = fila.createCell(5);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Posibilidad");

                celda = fila.createCell(6);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Demo");

                celda = fila.createCell(7);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Cotizacion");

                celda = fila.createCell(8);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Inactivo");

                celda = fila.createCell(9);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Próx.Act.");

                celda = fila.createCell(10);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Status");

                celda = fila.createCell(11);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Confirmada");

                celda = fila.createCell(12);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Cumplida");

                celda = fila.createCell(13);
                celda.setCellStyle(estiloCeldaTitulo);
                celda.setCellValue("Observaciones");

                ConnectionManager connection = getConnectionManager(getServerPoolName());

                // These four lookup objects are created once and searched again for each query
                // row.
                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());

                Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
                TipoDeCierre tipoDeCierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
                
                Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());

                // Display number, advanced together with numeroFila, so row n of the sheet shows
                // n.
                int count = 1;

                // If the query fails, no data rows are added, but the header-only workbook is
                // still written.
                if (connection.executeQuery(getStringCitas())) {
                    while (connection.next()) {
                        autos.search(" IdAuto='" + connection.getString("IdAuto") + "' ");
                        fuentes.search(" IdFuente='" + connection.getString("IdFuente") + "' ");
                        tipoDeCierre.search(" IdTipoDeCierre='" + connection.getString("IdTipoDeCierre") + "' ");

                        // Demostraciones, Cotizaciones, Seguimientos and Status are built fresh
                        // for each row.
                        Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
                        demostraciones.search(" IdProspecto='" + connection.getString("IdProspecto") + "' ");
                        
                        inventario.search(" NoSerie='"+demostraciones.getValue("NoMotor")+"' ");

                        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
                        cotizaciones.search(" IdProspecto='" + connection.getString("IdProspecto") + "' ");

                        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        // First tries the follow-up whose IdSeguimiento equals the row's "valor"
                        // column.
                        seguimientos.search(" IdProspecto='" + connection.getString("IdProspecto") + "' AND IdSeguimiento ='" + connection.getString("valor") + "'");
                        if (seguimientos.isEmpty()) {
                            // Fall back to the next pending follow-up
                            seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                            // A pending follow-up has a Cumplida year of 1900; ordering by
                            // Programada with Limit 1 picks the earliest one scheduled now or
                            // later.
                            seguimientos.search(" IdProspecto='" + connection.getString("IdProspecto") + "' And Year(Cumplida)=1900 And programada>=now()", " Programada Asc Limit 1 ");
                        }

                        fila = hoja.createRow(numeroFila);

                        // The number cell is left unstyled and stored as a numeric value.
                        celda = fila.createCell(0);
                        celda.setCellValue(count);

                        celda = fila.createCell(1);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection.getString("Prospecto"));

                        celda = fila.createCell(2);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(autos.getValue("Nombre"));

                        celda = fila.createCell(3);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(getSearchTemperaturaProspecto(connection.getString("IdProspecto")));

                        celda = fila.createCell(4);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(fuentes.getValue("Nombre"));

                        celda = fila.createCell(5);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(tipoDeCierre.getValue("Nombre"));

                        celda = fila.createCell(6);
                        celda.setCellStyle(estiloCelda);
                        // "Si" when the prospect has at least one Demostraciones record.
                        celda.setCellValue(demostraciones.isEmpty() ? "No" : "Si");

                        // With no Cotizaciones record, the column falls back to counting
                        // follow-ups in the quote status. Otherwise the else branch always writes
                        // "Si", because cotizaciones is not empty there.
                        if (cotizaciones.isEmpty()) {
                            celda = fila.createCell(7);
                            celda.setCellStyle(estiloCelda);
                            celda.setCellValue(isCotizacion(connection.getString("IdProspecto"), idStatus) ? "Si" : "No");
                        } else {
                            celda = fila.createCell(7);
                            celda.setCellStyle(estiloCelda);
                            celda.setCellValue(cotizaciones.isEmpty() ? "No" : "Si");
                        }

                        celda = fila.createCell(8);
                        celda.setCellStyle(estiloCelda);
                        // Inactivo is read as a boolean column of the query row and shown as Si or
                        // No.
                        celda.setCellValue(connection.getBoolean("Inactivo") ? "Si" : "No");

                        celda = fila.createCell(9);
                        celda.setCellStyle(estiloCelda);
                        // The scheduled date of the chosen follow-up, written as the text that
                        // getValue returns.
                        celda.setCellValue(seguimientos.getValue("Programada"));

                        Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                        status.search("IdStatus='" + seguimientos.getValue("IdStatus") + "'");

                        celda = fila.createCell(10);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(status.getValue("Nombre"));

                        // Confirmation is checked first in the session detail and then in the
                        // out-of-session detail. If neither has a record for the follow-up, the
                        // column shows "No".
                        boolean confirmada = false;

                        SesionesBDCGMDetalle bDCGMDetalle = new SesionesBDCGMDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
                        bDCGMDetalle.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");
                        if (!bDCGMDetalle.isEmpty()) {
                            confirmada = bDCGMDetalle.getBoolean("Confirmada");
                        } else {
                            SesionesBDCGMDetalleFueraDeSesion bDCGMDetalleFueraDeSesion = new SesionesBDCGMDetalleFueraDeSesion(getDatasource(getServerPoolName()), getDealerDatabase());
                            bDCGMDetalleFueraDeSesion.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");
                            if (!bDCGMDetalleFueraDeSesion.isEmpty()) {
                                confirmada = bDCGMDetalleFueraDeSesion.getBoolean("Confirmada");
                            }
                        }

                        celda = fila.createCell(11);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(confirmada ? "Si" : "No");

                        celda = fila.createCell(12);
                        celda.setCellStyle(estiloCelda);
                        // The 1900 sentinel means the follow-up is not yet done, so "No"; any
                        // other stored value counts as "Si".
                        celda.setCellValue("1900-01-01 00:00:00.0".equals(seguimientos.getValue("Cumplida")) ? "No" : "Si");

                        celda = fila.createCell(13);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection.getString("Observaciones"));
                        // Both counters move together, so the next record lands on the next sheet
                        // row.
                        count++;
                        numeroFila++;
                    }
                }

                // The query connection is closed once all rows are read, before the workbook is
                // written out.
                connection.close();

                // This serialises the whole workbook into the file opened above.
                libro.write(archivo);
            }
        } catch (IOException ex) {
            Logger.getLogger(ExportarExcelPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** True when a follow-up of the prospect stands in the quote status (idStatus). */
    private boolean isCotizacion(String idProspecto, String idStatus) {
        // The prospect and status are bound as parameters; for example, a count of 0 gives false,
        // and the Cotizacion cell shows "No".
        return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".Seguimientos Where IdProspecto = ? And IdStatus = ?",
                idProspecto, idStatus) > 0;
    }
}
