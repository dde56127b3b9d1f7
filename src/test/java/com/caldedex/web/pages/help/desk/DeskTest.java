/*
 * Drives the help desk's complaint process over HTTP as Program.USER and checks the stored rows
 * with Program.sql. The first step posts the GQ process directly for a prospect inserted
 * beforehand. The second fills the desk form for a new prospect and posts DPQ and then GQ with the
 * same controls. It then checks the follow-up and complaint keys and the row the directory search
 * draws. Next it switches on ConfiguracionMDM only for a VIN search tied to the prospect through a
 * survey row. Finally it opens the prospect manager and posts to its Call Center tab.
 */
package com.caldedex.web.pages.help.desk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A complaint resolved at the help desk for a known prospect is stored against that prospect, and the desk page closes; one saved from
 * the form for a new prospect follows up with the complaint's activity (Uso 73), which the vehicle search then finds pending, and gets its
 * key and start, which the prospect's Call Center tab lists. */
class DeskTest
{
  @Test
  void aResolvedComplaintIsStoredForTheProspect() throws Exception
  {
    Program program = new Program();
    // The id also serves as the prospect's surname, so rows can be found by Paterno.
    String id = "T19Q" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Queja', ?, 'DEM001001', Now())", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> proceso = program.post("help/desk/action/process.html?TipoProceso=GQ", "Resolver", "1", "IdProspecto", id, "IdDistribuidor", "DEM001",
        "IdDepartamento", "T19D", "IdCategoria", "T19C", "Descripcion", "Ruido en el motor", "Respuesta", "Se ajusto la banda");

    assertTrue(proceso.body().contains("closeDesktopPage"), proceso.body());
    assertEquals("Ruido en el motor", Program.sql("Select Descripcion From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));
    assertEquals("Se ajusto la banda", Program.sql("Select Respuesta From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));
    assertEquals("T19C", Program.sql("Select IdCategoria From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));
    assertEquals("DEM001", Program.sql("Select IdDistribuidor From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", id));

    String form = program.get("help/desk/index.html").body();
    String[] controls = Program.form(form, "Nombre", "Rosa", "Paterno", id + "N", "IdDistribuidor", "DEM001", "Descripcion", "Falla de frenos", "Resolver", "1", "Respuesta", "Se cambiaron las balatas");
    // DPQ answers with a page that points to GQ. The test does not follow that page but posts GQ
    // itself with the same controls.
    assertTrue(program.post("help/desk/action/process.html?TipoProceso=DPQ", controls).body().contains("TipoProceso=GQ"));
    assertTrue(program.post("help/desk/action/process.html?TipoProceso=GQ", controls).body().contains("closeDesktopPage"));

    // The new prospect is found by its surname, the id plus N.
    String prospecto = Program.sql("Select IdProspecto From sicop_distribuidor_demo.Prospectos Where Paterno = ?", id + "N");
    String seguimiento = Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", prospecto);
    // its process carries its Registro: the directory's search (without the user's stored advanced filters) draws its row whole, with that date
    Program.sql("Delete From sicop_distribuidor_demo.FiltrosDirectorio Where IdUsuario = 'DEM001001'");
    String directorio = program.post("directorio/search.html", "NombreCompleto", id + "N", "telefonoR", "", "correoR", "").body();
    // Everything from the first addGridRow call onward is taken as the row. If that call is
    // missing, indexOf returns -1 and substring throws.
    String fila = directorio.substring(directorio.indexOf("top.addGridRow(w, cn);"));
    // Splitting on setGridValue( yields one piece more than there are calls, so subtracting 1
    // counts the row's 20 values.
    assertEquals(20, fila.split("top.setGridValue\\(").length - 1, directorio);
    // The row must show the prospect's Registro in the same day-month-year hour:minute layout the
    // query formats.
    assertTrue(fila.contains(Program.sql("Select Date_Format(Registro, '%d-%m-%y %H:%i') From sicop_distribuidor_demo.ProspectosTipoNegocio Where IdProspecto = ?", prospecto)), fila);
    // Concat_WS joins the follow-up's three keys with single spaces, so one comparison checks them
    // all.
    assertEquals("DEMTAD0002 DEMTA00001 DEMST00001", Program.sql("Select Concat_WS(' ', IdTipoActividadDetalle, IdTipoActividad, IdStatus) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", seguimiento));
    assertEquals("DEMST00001", Program.sql("Select IdStatus From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", prospecto));
    String queja = Program.sql("Select IdQueja From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", prospecto);
    String inicio = Program.sql("Select Date_Format(Inicio, '%d/%m/%Y %H:%i') From sicop_distribuidor_demo.Quejas Where IdProspecto = ?", prospecto);
    // Both values are needed later as the first cells expected in the Call Center row.
    assertTrue(queja != null && inicio != null, queja + " " + inicio);

    // A 10-character id such as T19Q123456 plus the filler, cut to 17 characters, gives a VIN of
    // VIN length.
    String vin = (id + "VIN00000000000000").substring(0, 17);
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Nombre) Values (?, 'Quejas')", id);
    Program.sql("Insert Into sicop_distribuidor_demo.EncuestasProspectos (IdEncuesta, IdProspecto, Vin) Values (?, ?, ?)", id, prospecto, vin);
    // The setting is deleted in the finally block, so a failing search does not leave it switched
    // on for other tests.
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'ConfiguracionMDM', '1')");
    try
    {
      String busqueda = program.post("help/desk/action/process.html?TipoProceso=SEARCH360", Program.form(form, "VinSearch", vin)).body();
      // The trailing & keeps a longer key that starts with this one from matching.
      assertTrue(busqueda.contains("multi/seguimientos.html?IdSeguimiento=" + seguimiento + "&"), busqueda);
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'ConfiguracionMDM'");
    }

    HttpResponse<String> manager = program.get("prospectos/manager/index.html?IdProspecto=" + prospecto);
    assertEquals(200, manager.statusCode());
    assertTrue(manager.body().contains("Llamada - Queja"), manager.body());

    // The pattern captures the tab's id attribute and its data-url, which ends in
    // prospectos/manager/callcenter.html.
    java.util.regex.Matcher tab = java.util.regex.Pattern.compile("id=\"([^\"]+)\"[^>]*data-url=\"([^\"]*prospectos/manager/callcenter\\.html)\"").matcher(manager.body());
    assertTrue(tab.find(), manager.body());
    // replaceFirst drops everything before prospectos/ so the address becomes relative again, and
    // the tab's id is posted as ResponseContainerId.
    String callCenter = program.post(tab.group(2).replaceFirst("^.*?prospectos/", "prospectos/"), Program.form(manager.body(), "ResponseContainerId", tab.group(1))).body();
    // The answer writes < as \x3C inside script strings, so it is unescaped before Program.row
    // looks for the complaint's row. The first three cells must be the complaint, the prospect and
    // the start.
    assertEquals(List.of(queja, prospecto, inicio), Program.row(callCenter.replace("\\x3C", "<"), queja).subList(0, 3));
  }
}
