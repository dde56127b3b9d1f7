/*
 * Seeds a car, a version and a model year for brand DEM, as the desk form's vehicle lists need. It
 * asks the CCA process for department DEMDP00001's categories and fills the desk form for a new
 * prospect. After posting DPQ and then GQ with the same controls, it checks that the complaint is
 * stored with that department and category.
 */
package com.caldedex.web.pages.help.desk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The help desk's complaint: the seed's department refills its category, and Guardar stores the complaint with both. */
class QuejasTest
{
  @Test
  void complaintIsSavedWithTheSeedsDepartmentAndCategory() throws Exception
  {
    Program program = new Program();
    // The millisecond suffix modulo 100000 keeps the car, version, surname and description
    // distinct from earlier runs.
    String id = "H5Q" + System.currentTimeMillis() % 100000;

    // a car of the brand (catalogs/autos), its model and version
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, 'DEM')", id, "Auto " + id);
    Program.sql("Insert Into sicop_marca_demo.productos (IdProducto, Nombre, IdAuto, Activo) Values (?, ?, ?, 1)", id, "Version " + id, id);
    Program.sql("Insert Into sicop_marca_demo.modelosproductos (IdAuto, IdProducto, Modelo) Values (?, ?, '2026')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("help/desk/index.html").body();
    // The CCA answer for the department must offer category DEMCQ00001, the one posted with the
    // complaint.
    assertTrue(program.post("help/desk/action/process.html?TipoProceso=CCA", "IdDepartamento", "DEMDP00001").body().contains("DEMCQ00001"));
    // The phone is 55 followed by up to eight digits of the current time.
    String[] queja = Program.form(form, "Nombre", "Mario", "SegundoNombre", "Luis", "Paterno", id, "Materno", "Lopez", "Telefono0", "55" + System.currentTimeMillis() % 100000000,
        "IdDistribuidor", "DEM001", "IdDepartamento", "DEMDP00001", "IdCategoria", "DEMCQ00001", "IdAuto", id, "Modelo", "2026", "IdProducto", id,
        "Descripcion", "Ruido " + id, "Resolver", "1", "Respuesta", "Resuelta");
    // DPQ must answer with a page pointing to GQ; the test then posts GQ itself.
    assertTrue(program.post("help/desk/action/process.html?TipoProceso=DPQ", queja).body().contains("TipoProceso=GQ"));
    program.post("help/desk/action/process.html?TipoProceso=GQ", queja);
    // The complaint is found by its unique description, and Concat_WS joins both keys with | for
    // one comparison.
    assertEquals("DEMDP00001|DEMCQ00001", Program.sql("Select Concat_WS('|', IdDepartamento, IdCategoria) From sicop_distribuidor_demo.Quejas Where Descripcion = ?", "Ruido " + id));
  }
}
