/*
 * Exports the sales history report as an XLS workbook, one sheet, to a per-user file in the server
 * user's home directory, then sends the browser to the download page. The constructor runs the
 * export only for a valid session. The export writes a bold header row, then reads executives with
 * one connection and, for each, reads that executive's sales with a second connection. Each sale
 * becomes one row, filled in from catalog lookups for sub-campaign, payment type, colour and
 * billing data. The workbook is written to disk only after both connections are closed.
 */
package com.caldedex.web.pages.reportes.historico.ventas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.VentasDatosAdicionales;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;
import com.caldedex.web.common.database.sicopdb.Colores;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * <p><strong>ExportarPage</strong> </p>
 * Purpose: Clase para exportar a XLS el reporte de Historico de ventas
 * <p><strong>Description:</strong> <br>
 * Exportar a XLS el reporte de Historico de ventas
 * </p>
 */
public class ExportarPage extends FormPage {
    static int ARRAY_SIZE = 16384;
    static int BUFFER_SIZE = 1024;
    
    public ExportarPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // With no valid session nothing is exported and no redirect is sent.
        if (isValidSession()) {
            try {
                exportarArchivo();
                // Reached only when exportarArchivo returns normally, so a failed export never
                // sends the user to the download page.
                getResponseScript().redirect(getURL("reportes/historico/ventas/descarga.html"));
            } catch (Exception ex) {
                // Any failure in the export is only logged, with a null message, and the request
                // ends without a redirect.
                Logger.getLogger(ExportarPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Builds one XLS sheet with a row per sale, for each executive picked by the query below, and
     * writes it to the session user's file in the server user's home directory. Every export of that
     * user overwrites that file.
     */
    private void exportarArchivo() throws IOException, Exception {
        /*-----------------Creando excel-----------------*/
        String rutaArchivo = System.getProperty("user.home") + "/HistoricoVentas" + getSessionValue("IdUsuario") + ".xls";
        // The name includes the session's IdUsuario, so each user has one fixed file that later
        // exports replace.
        File archivoXLS = new File(rutaArchivo);
        
        /*-----------------Si el archivo existe lo borramos-----------------*/
        if (archivoXLS.exists()) {
            // Deleting and then recreating the file means content from an earlier, longer export
            // cannot remain after the new one is written.
            archivoXLS.delete();
        }
        archivoXLS.createNewFile();
        
        /*-----------------Creamos el libro de trabajo y una hoja donde guardar la informacion-----------------*/
        Workbook libro = new HSSFWorkbook();
        // The stream stays open during all the queries and receives the workbook only at the end
        // of the method.
        FileOutputStream archivo = new FileOutputStream(archivoXLS);
        Sheet hoja = libro.createSheet("Reporte de Historico de Ventas");
        
        /*-----------------Creando fuente para el titulo-----------------*/
        HSSFFont fuente = (HSSFFont) libro.createFont();
        // The bold font is used only by the header style, not by the body cells.
        fuente.setBold(true);
        
        /*-----------------Creando estilo para el titulo-----------------*/
        HSSFCellStyle estiloCeldaTitulo = (HSSFCellStyle) libro.createCellStyle();
        // The header style differs from the body style only in the bold font and the alignment and
        // fill codes. Both styles set the same border code on all four sides.
        estiloCeldaTitulo.setFont(fuente);
        estiloCeldaTitulo.setBorderTop((short) 1);
        estiloCeldaTitulo.setBorderBottom((short) 1);
        estiloCeldaTitulo.setBorderRight((short) 1);
        estiloCeldaTitulo.setBorderLeft((short) 1);
        estiloCeldaTitulo.setAlignment((short) 2);
        estiloCeldaTitulo.setFillForegroundColor((short) 22);
        estiloCeldaTitulo.setFillPattern((short) 1);
        
        /*-----------------Creando estilo para el cuerpo-----------------*/
        HSSFCellStyle estiloCelda = (HSSFCellStyle) libro.createCellStyle();
        estiloCelda.setBorderTop((short) 1);
        estiloCelda.setBorderBottom((short) 1);
        estiloCelda.setBorderRight((short) 1);
        estiloCelda.setBorderLeft((short) 1);
        
        Cell celda;
        // Cell index 1 means the first spreadsheet column stays empty and the ID column starts in
        // the second one.
        int iniCol = 1;    //Columna inicial para escribir en el archivo
        // Row indexes are zero-based, so the header goes at index 2, the third sheet row. Data
        // starts at index 3 and moves down one row for each sale.
        int numeroFila = 3;    //Numero de fila inicial
        
        /*--------------------Imprimiendo encabezado----------------*/
        Row fila = hoja.createRow(numeroFila - 1);    //Se restan una fila para posicionarnos una antes
        celda = fila.createCell(iniCol + 0);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("ID");
        celda = fila.createCell(iniCol + 1);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("NOMBRE COMPLETO");
        celda = fila.createCell(iniCol + 2);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("AUTO");
        celda = fila.createCell(iniCol + 3);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("PRODUCTO");
        celda = fila.createCell(iniCol + 4);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("VIN");
        celda = fila.createCell(iniCol + 5);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("FACTURA");
        celda = fila.createCell(iniCol + 6);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("OBSERVACIONES");
        celda = fila.createCell(iniCol + 7);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("SUBCAMPAÑA");
        celda = fila.createCell(iniCol + 8);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("EJECUTIVO");
        celda = fila.createCell(iniCol + 9);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("FORMA DE PAGO");
        celda = fila.createCell(iniCol + 10);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("ENTREGA");
        celda = fila.createCell(iniCol + 11);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("FACTURADA");
        celda = fila.createCell(iniCol + 12);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("COLOR");        
        celda = fila.createCell(iniCol + 13);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("FACTURADO A");
        celda = fila.createCell(iniCol + 14);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("DIRECCION FACTURA");   
        celda = fila.createCell(iniCol + 15);
        celda.setCellStyle(estiloCeldaTitulo);
        celda.setCellValue("RFC FACTURA");  
        // The registration columns are added only when the session's IdPais equals "CO" ignoring
        // case. The same test guards the matching data cells below, so the header and the data
        // stay aligned.
        if(getSessionValue("IdPais").equalsIgnoreCase("CO")){
            celda = fila.createCell(iniCol + 16);
            celda.setCellStyle(estiloCeldaTitulo);
            celda.setCellValue("MATRICULA");
            celda = fila.createCell(iniCol + 17);
            celda.setCellStyle(estiloCeldaTitulo);
            celda.setCellValue("FECHA MATRICULA");
        }
        /*----------------Fin Encabezado--------------*/
        
        
        /*---------------Creando consulta-----------------*/
        String consulta = "Select IdEjecutivo, Concat(Nombre,' ',Paterno,' ',Materno) As Nombre "
                + "From "+ getDealerDatabase() +".Ejecutivos "
                + (!getParameter("IdEjecutivo").equals("") ? "Where IdEjecutivo = '" + getParameter("IdEjecutivo").replace("\\", "\\\\").replace("'", "''") + "'" : "") + " Order By Nombre";
        
        // connection walks the executive rows while connection2 runs the sales query for each
        // executive inside that walk.
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        // Both connections are obtained before the try, and the finally block closes them whether
        // the queries succeed or throw.
        ConnectionManager connection2 = getConnectionManager(getServerPoolName());
        try {
        
        /*--------Catalogos-----------*/
        TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
    
        // If the executive query fails, no data rows are written, but the workbook with only the
        // header is still saved.
        if (connection.executeQuery(consulta)) {
            while (connection.next()) {
                // getSummarySentence builds the sales query for the current IdEjecutivo. A failed
                // query for one executive only skips that executive's rows.
                if (connection2.executeQuery(getSummarySentence(connection.getString("IdEjecutivo")))) {
                    while (connection2.next()) {
                        /*--------Agregando Fila a la hoja-----------*/
                        fila = hoja.createRow(numeroFila);
                        
                        // Data cells follow the same column order as the header, from iniCol + 0
                        // up to iniCol + 15, or iniCol + 17 for the registration columns.
                        celda = fila.createCell(iniCol + 0);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("IdProspecto"));
                        
                        celda = fila.createCell(iniCol + 1);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("NombreCompleto"));
                        
                        celda = fila.createCell(iniCol + 2);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue( connection2.getString("nombreAuto"));
                        
                        celda = fila.createCell(iniCol + 3);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("Version"));
                        
                        celda = fila.createCell(iniCol + 4);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("VIN"));
                        
                        celda = fila.createCell(iniCol + 5);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("factura"));
                        
                        celda = fila.createCell(iniCol + 6);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("observaciones"));

                        
                        /*----------Subcampañas-----------------------*/
                        celda = fila.createCell(iniCol + 7);
                        celda.setCellStyle(estiloCelda);
                        // A new SubCampana lookup is built for every sale. It searches the brand
                        // database first.
                        SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
                        subCampana.search("IdSubcampana='" + escaparValor(connection2.getString("IdSubcampana")) + "'");
                        if (subCampana.isEmpty()) {
                            // When the brand database has no match for IdSubcampana, the same
                            // search is repeated in the dealer database.
                            subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                            subCampana.search("IdSubcampana='" + escaparValor(connection2.getString("IdSubcampana")) + "'");
                        }
                        // If neither lookup gives a Nombre, the cell shows "(SIN DEFINIR)" instead
                        // of a blank.
                        celda.setCellValue(subCampana.isEmpty("Nombre")? "(SIN DEFINIR)": subCampana.getValue("Nombre"));
                        
                        /*----------Ejecutivos-----------------*/
                        celda = fila.createCell(iniCol + 8);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("Ejecutivo"));
                                
                        /*----------Catalogo de Formas de Pago-----------------*/
                        celda = fila.createCell(iniCol + 9);
                        celda.setCellStyle(estiloCelda);
                        // Unlike the other catalogs, this one is built once before the loops and
                        // searched again for each row, so its value comes from the latest search.
                        tiposDeCompra.search("IdTipoDeCompra='" + escaparValor(connection2.getString("IdTipoDeCompra")) + "'");
                        celda.setCellValue(tiposDeCompra.getValue("Nombre"));
                     
                        celda = fila.createCell(iniCol + 10);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("Entrega"));
                        
                        celda = fila.createCell(iniCol + 11);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(connection2.getString("facturada"));
                        
                        celda = fila.createCell(iniCol + 12);
                        celda.setCellStyle(estiloCelda);
                        // The colour catalog is read from the corporate pre-owned catalogs when
                        // either HabilitarMultimarca or HabilitarSeminuevos is set in the session.
                        // Otherwise it is read from the brand database.
                        Colores colores = new Colores(getDatasource(getServerPoolName()), 
                                (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) 
                                ?getCorporateCatalogsSeminuevos(): getBrandDatabase());
                        colores.search("IdColor='"+escaparValor(connection2.getString("IdColor"))+"'");
                        celda.setCellValue(colores.getValue("Nombre"));
                        
                        /*---------------Datos de facturacion----------------------*/
                        VentasDatosAdicionales ventasDatosAdicionales = new VentasDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
                        // Additional billing data is looked up by the sale's IdVenta in the dealer
                        // database.
                        ventasDatosAdicionales.search("IdVenta='" + escaparValor(connection2.getString("IdVenta")) + "'");
                        // The sale row's own billing columns are the defaults and are used when no
                        // additional billing record exists.
                        String facturadoA   = connection2.getString("facturadoA");
                        String direccionF   = connection2.getString("DireccionFactura");
                        String rfcF         = connection2.getString("RFCfactura");
                        // When a record exists, all three billing values come from it. The name
                        // and the address are built by joining their parts with single spaces in
                        // the order shown.
                        if(!ventasDatosAdicionales.isEmpty()){
                            facturadoA    = ventasDatosAdicionales.getValue("NombreFactura")+" "+ventasDatosAdicionales.getValue("SegundoNombreFactura")+" "+ventasDatosAdicionales.getValue("PaternoFactura")+" "+ventasDatosAdicionales.getValue("MaternoFactura");
                            direccionF  = ventasDatosAdicionales.getValue("CalleFacturacion")+" "+ventasDatosAdicionales.getValue("CalleNoFacturacion")+" "+ventasDatosAdicionales.getValue("CalleNoIntFacturacion")+" "+ventasDatosAdicionales.getValue("ColoniaFacturacion")+" "+ventasDatosAdicionales.getValue("MunicipioFacturacion")+" "+ventasDatosAdicionales.getValue("CiudadFacturacion")+" "+ventasDatosAdicionales.getValue("CPFacturacion");
                            rfcF        = ventasDatosAdicionales.getValue("RFCFacturacion");
                        }
                        celda = fila.createCell(iniCol + 13);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(facturadoA);
                        
                        celda = fila.createCell(iniCol + 14);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(direccionF);

                        celda = fila.createCell(iniCol + 15);
                        celda.setCellStyle(estiloCelda);
                        celda.setCellValue(rfcF);
                        
                        // These cells mirror the registration header columns and use the same
                        // IdPais test.
                        if(getSessionValue("IdPais").equalsIgnoreCase("CO")){
                            /*------------------Matricula----------------*/
                            celda = fila.createCell(iniCol + 16);
                            celda.setCellStyle(estiloCelda);
                            // The MATRICULA column is filled from the Placas field.
                            celda.setCellValue(connection2.getString("Placas"));
                            
                            celda = fila.createCell(iniCol + 17);
                            celda.setCellStyle(estiloCelda);
                            celda.setCellValue(connection2.getString("FECHAMATRICULA"));
                            
                        }
                        // The row counter keeps running across executives, so all sales form one
                        // list and the EJECUTIVO column tells them apart.
                        numeroFila++;    //Incrementando el numero de fila
                    }
                }
            }
        }
        /*--------------Fin Consulta-------------*/
        
        /*-----------------Ajustando el Ancho de las Columnas-----------------*/
        for (int i = iniCol; i <= (iniCol + 17); i++) {
            // Every column from iniCol to iniCol + 17 is resized, including the two registration
            // columns even when they were not created.
            hoja.autoSizeColumn(i);
        }
        
        } finally {
        // Closing here runs before the workbook is written, so a failed write cannot keep the
        // database connections open.
        connection.close();
        connection2.close();
        }
        
        /*-----------------Escribiendo el libro y cerrando el archivo-----------------*/
        libro.write(archivo);
        archivo.close();
    }
    
    /**
     * Doubles each backslash and each single quote so the value can be placed inside a
     * single-quoted SQL literal. A null input is returned as null.
     */
    private static String escaparValor(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
}
