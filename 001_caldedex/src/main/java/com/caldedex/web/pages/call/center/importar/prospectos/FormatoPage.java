/*
 * Generates the import template. It makes sure the user's temp folder exists, writes a one-sheet
 * workbook holding just a bold header row, then opens formatoImportacion.xls in a new window. The
 * eleven headers follow the order in which LeerExcel reads cells 0 to 10, so changing one means
 * changing the other.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import com.aire.common.utilities.CommonConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;

public class FormatoPage extends FormPage {

    public FormatoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        String excel_file = "";
        excel_file = getRutaArchivos() + "temp\\" + getSessionValue("IdUsuario") + "\\";
        
        try {
            // mkdirs creates the whole temp\<IdUsuario> chain. Any failure here is swallowed and
            // only shows up later, as a FileNotFoundException logged by writeExcel.
            File dir_tmp_file = new File(excel_file);
            if (!dir_tmp_file.exists()) {
                dir_tmp_file.mkdirs();
            }
        } catch (Exception e) {
        }

        writeExcel(excel_file);
        // Runs after writeExcel returns even if writing failed, because writeExcel only logs its
        // errors.
        getResponseScript().navigateTo(getURL("call/center/importar/prospectos/formatoImportacion.xls"), CommonConstants.TargetType.Blank);
    }

    private void writeExcel(String excel_file) {
        try {
            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFSheet sheet = workbook.createSheet();
            workbook.setSheetName(0, "DatosImportacion");

            // Index i of this array becomes cell i of row 0. LeerExcel passes cell i as the i-th
            // DatosExcelObjetPage argument.
            String[] headers = new String[]{"Nombre Completo", "Telefono 1", "Telefono 2", "Telefono Oficina 1",
                "Telefono Oficina 2", "Celular", "Email ", "Email Oficina", "Marca", "Auto", "Version"}; 
            CellStyle headerStyle = workbook.createCellStyle();
            Font font = workbook.createFont();
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
  
            headerStyle.setFont(font);
            CellStyle style = workbook.createCellStyle();
            style.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);

            HSSFRow headerRow = sheet.createRow(0);  
            for (int i = 0; i < headers.length; ++i) {
                String header = headers[i];
                HSSFCell cell = headerRow.createCell(i);
                cell.setCellStyle(headerStyle);
                cell.setCellValue(header);
            }
            
            // Overwrites importacion.xls in the user's folder; this is the file
            // DescargarFormatoPage streams back.
            FileOutputStream file = new FileOutputStream(excel_file + "importacion.xls");
  
            workbook.write(file);
            file.close();

        } catch (FileNotFoundException ex) {
            Logger.getLogger(FormatoPage.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FormatoPage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

}
