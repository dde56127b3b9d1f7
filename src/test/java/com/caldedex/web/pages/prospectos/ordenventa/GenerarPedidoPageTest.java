/*
 * The test copies the demo user into a second user, seeds a prospect and its order, and writes the
 * dealer's format workbook where the export reads it, once for each user. Each user signs in on a
 * separate Program client. The demo user exports and downloads the filled copy, and the second
 * user then downloads from the same URL. Both downloads are turned back into text to check which
 * copy each user gets.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.start.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;

import org.junit.jupiter.api.Test;

/** The order's export (generarpedido.html, the orders' Exportar) fills a copy of the dealer's format that the download (mostrarpedido.xls) gives back to the same user only. */
class GenerarPedidoPageTest
{
  @Test
  void anotherUserOfTheDatabaseDoesNotDownloadTheOrder() throws Exception
  {
    String id = "T70G" + System.currentTimeMillis() % 100000;

    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Alfa', 'DEM001001', Now())", id);
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, eMail, FechaPromesa) Values (?, ?, 'ana@alfa.mx', Now())", id, id);
    // the dealer's format where the export's copy of it (a Windows copy command, which does not run here) leaves it: the database's, and each user's
    for (String user : new String[] { "", "DEM001001", id })
    {
      // There is one file per pass, for example sicop_distribuidor_demoDEM001001Temp.xls; with the
      // empty user the name has no user part.
      WritableWorkbook format = Workbook.createWorkbook(new File(Settings.get("AppFilesPath") + File.separator
          + "WebFiles\\Formato\\sicop_marca_demo\\sicop_distribuidor_demo\\sicop_distribuidor_demo" + user + "Temp.xls"));
      // One sheet with one cell is enough to make a valid workbook for the export to fill.
      format.createSheet("Formato", 0).addCell(new Label(0, 0, "Formato"));
      // write and then close put the workbook on disk before any request reads it.
      format.write();
      format.close();
    }
    Program demo = new Program(), other = new Program();
    demo.signIn(Program.USER, Program.PASSWORD);
    other.signIn(id + "@caldedex.local", Program.PASSWORD);
    String orders = demo.get("prospectos/ordenventa/index.html?IdProspecto=" + id).body();

    // The export form is built from the orders page with IdPedido set to this order.
    String export = demo.post("prospectos/ordenventa/generarpedido.html?Pedido=1", Program.form(orders, "IdPedido", id)).body();
    assertTrue(export.contains("mostrarpedido.xls"), export);
    // The demo user's download holds the customer's name, Ana Alfa.
    assertTrue(text(demo.getBytes("prospectos/ordenventa/mostrarpedido.xls").body()).contains("Ana Alfa"));
    // The other user's download must not hold this customer's name.
    assertFalse(text(other.getBytes("prospectos/ordenventa/mostrarpedido.xls").body()).contains("Ana Alfa"));
  }

  /**
   * Every cell's contents from every sheet are appended one per line, so a single contains check
   * searches the whole workbook.
   */
  private static String text(byte[] xls) throws Exception
  {
    StringBuilder text = new StringBuilder();
    for (jxl.Sheet sheet : Workbook.getWorkbook(new ByteArrayInputStream(xls)).getSheets())
      for (int row = 0; row < sheet.getRows(); row++)
        for (jxl.Cell cell : sheet.getRow(row))
          text.append(cell.getContents()).append('\n');
    return text.toString();
  }
}
