/*
 * Reads the first sheet of an .xls workbook into one DatosExcelObjetPage per row, skipping the
 * first row as headers. Each row's cells are first switched to string type. Cells 0 to 10 are then
 * passed in order to the constructor, so the columns follow the template FormatoPage writes.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class LeerExcel {

    private final File archivo;

    public LeerExcel(String url) {
        this.archivo = new File(url);
    }

    /**
     * The workbook is closed by try-with-resources. A sheet with no rows at all makes the header
     * skip throw NoSuchElementException.
     */
    public ArrayList<DatosExcelObjetPage> Leer() throws FileNotFoundException, IOException {
        ArrayList<DatosExcelObjetPage> arrDatos = new ArrayList<>();

        FileInputStream file = new FileInputStream(archivo);

        try (HSSFWorkbook workbook = new HSSFWorkbook(file)) {
            HSSFSheet sheet = workbook.getSheetAt(0);

            Iterator<Row> rowIterator = sheet.iterator();

            // Omite la fila de encabezados
            rowIterator.next();

            Row row;

            while (rowIterator.hasNext()) {
                row = rowIterator.next();
                // Converting first sends numeric cells such as phone numbers through the string
                // branch of getDatoCelda instead of String.valueOf on a double.
                setUpdateCellType(row);

                // Cells missing from the row come back null and become "", so short rows still
                // yield an object. Cells past index 10 are ignored.
                arrDatos.add(new DatosExcelObjetPage(getDatoCelda(row.getCell(0)), getDatoCelda(row.getCell(1)),
                        getDatoCelda(row.getCell(2)), getDatoCelda(row.getCell(3)),
                        getDatoCelda(row.getCell(4)), getDatoCelda(row.getCell(5)),
                        getDatoCelda(row.getCell(6)), getDatoCelda(row.getCell(7)),
                        getDatoCelda(row.getCell(8)), getDatoCelda(row.getCell(9)),
                        getDatoCelda(row.getCell(10))));
            }
        }
        return arrDatos;
    }

    private void setUpdateCellType(Row row) {
        // getLastCellNum is one past the last cell index, and -1 for a row with no cells, in which
        // case the loop does nothing.
        for (int i = 0; i < row.getLastCellNum(); i++) {
            if (row.getCell(i) != null) {
                row.getCell(i).setCellType(Cell.CELL_TYPE_STRING);
            }
        }
    }

    /**
     * Returns "" for a null cell and for blank, formula or error types. Date-formatted numbers are
     * rendered with Date.toString().
     */
    private String getDatoCelda(Cell celda) {
        String resultado = "";

        if (celda != null) {
            switch (celda.getCellType()) {
                case Cell.CELL_TYPE_NUMERIC:
                    if (HSSFDateUtil.isCellDateFormatted(celda)) {
                        resultado = celda.getDateCellValue().toString();
                    } else {
                        resultado = String.valueOf(celda.getNumericCellValue());
                    }
                    break;
                case Cell.CELL_TYPE_STRING:
                    resultado = celda.getStringCellValue();
                    break;
                case Cell.CELL_TYPE_BOOLEAN:
                    resultado = String.valueOf(celda.getBooleanCellValue());
                    break;
                default:
                    break;
            }
        }

        return resultado;
    }
}
