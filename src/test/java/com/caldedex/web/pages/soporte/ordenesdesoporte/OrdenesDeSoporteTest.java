package com.caldedex.web.pages.soporte.ordenesdesoporte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The support orders: an order is inserted with its affected profile, and the dealer's orders list it with its catalogs' names; a file uploaded with the form's TemporalId is stored as its attachment. */
class OrdenesDeSoporteTest
{
  @Test
  void orderIsInsertedAndListed() throws Exception
  {
    Program program = new Program();
    String id = "T22OS";
    String db = "sicopbdc.";
    String descripcion = "Falla " + id + " " + System.currentTimeMillis() % 1000000;

    String[][] catalogs = { { "statusdesoporte", "IdStatus" }, { "tiposdeincidente", "IdTipoDeIncidente" }, { "subtiposdeincidente", "IdSubtipoDeIncidente" },
        { "sistemas", "IdSistema" }, { "modulos", "IdModulo" }, { "aplicaciones", "IdAplicacion" } };
    for (String[] c : catalogs)
    {
      Program.sql("Delete From " + db + c[0] + " Where " + c[1] + " = ?", id);
      Program.sql("Insert Into " + db + c[0] + " (" + c[1] + ", Nombre, Activo) Values (?, ?, '1')", id, c[0] + " " + id);
    }
    Program.sql("Insert Ignore Into sicopdb.Marcas (IdMarca, Nombre) Values ('DEM', 'Demo')");
    program.signIn(Program.USER, Program.PASSWORD);

    String inserted = program.post("soporte/ordenesdesoporte/insert.html", "IdMarca", "DEM", "IdDistribuidor", "DEM001", "IdReportado", "DEM001001",
        "IdAtendido", "DEM001001", "IdStatus", id, "IdSistema", id, "IdModulo", id, "IdAplicacion", id, "IdTipoDeIncidente", id, "IdSubtipoDeIncidente", id,
        "Descripcion", descripcion, "IdPuesto", "PR001").body();

    assertTrue(inserted.contains("soporte/ordenesdesoporte/index.html"), inserted);
    String idSoporte = Program.sql("Select IdSoporte From " + db + "OrdenesDeSoporte Where Descripcion = ?", descripcion);
    assertNotNull(idSoporte);
    assertEquals(id, Program.sql("Select IdStatus From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
    assertNotNull(Program.sql("Select Fecha From " + db + "OrdenesDeSoporte Where IdSoporte = ?", idSoporte));
    assertEquals("Alta de Soporte", Program.sql("Select Observaciones From " + db + "OrdenesDeSoporteAcciones Where IdStatus = ? Order By Registro Desc Limit 1", id));
    String index = program.get("soporte/ordenesdesoporte/index.html").body();
    assertTrue(index.contains(idSoporte) && index.contains("statusdesoporte " + id) && index.contains("modulos " + id), index);
  }

  @Test
  void fileUploadedIsStoredAsTheOrdersAttachment() throws Exception
  {
    Program program = new Program();
    String descripcion = "Falla T39P4 " + System.currentTimeMillis() % 100000000;
    byte[] archivo = "Bitacora del error".getBytes(StandardCharsets.UTF_8);

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("soporte/ordenesdesoporte/add.html").body();
    Matcher upload = Pattern.compile("(soporte/ordenesdesoporte/TempAdjuntos.html\\?TemporalId=(-?\\d+))").matcher(form);
    assertTrue(upload.find(), form);

    assertEquals(200, program.upload(upload.group(1), "eMailAttachments", "t39p4.txt", archivo).statusCode());
    String inserted = program.post("soporte/ordenesdesoporte/insert.html", "IdMarca", "DEM", "IdDistribuidor", "DEM001", "IdReportado", "DEM001001", "Descripcion", descripcion,
        "IdPuesto", "PR001", "TemporalId", upload.group(2), "RequestFileName", "t39p4.txt").body();
    assertTrue(inserted.contains("soporte/ordenesdesoporte/index.html"), inserted);
    String idSoporte = Program.sql("Select IdSoporte From sicopbdc.OrdenesDeSoporte Where Descripcion = ?", descripcion);
    assertEquals("t39p4.txt", Program.sql("Select Nombre From sicopbdc.OrdenesSoporteArchivosAdjuntos Where IdSoporte = ?", idSoporte));
    assertEquals(Base64.getEncoder().encodeToString(archivo), Program.sql("Select Contenido From sicopbdc.OrdenesSoporteArchivosAdjuntos Where IdSoporte = ?", idSoporte));
  }
}
