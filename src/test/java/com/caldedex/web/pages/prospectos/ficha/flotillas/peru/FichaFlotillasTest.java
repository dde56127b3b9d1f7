/*
 * Seeds a prospect and signs in for each of the two tests. The first posts the Peru fleet save
 * twice for the same prospect and reads back Flotillas, ProspectosFlotillas and FichaFlotillas.
 * Those reads show that the second save changes the existing rows instead of adding new ones. The
 * second gives the prospect a current product under an active process, then reads the unsaved
 * form's controls through Program.form.
 */
package com.caldedex.web.pages.prospectos.ficha.flotillas.peru;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The fleet file of a prospect (Peru): its save (insert.html) writing the fleet, the prospect's fleet data and the file, then updating them on the next save. */
class FichaFlotillasTest
{
  @Test
  void fleetFileIsSavedThenUpdated() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05L" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Flota', 'Prueba', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // Tipo is posted twice, P then C. Flotillas must then hold them joined as PC, in the order
    // sent.
    HttpResponse<String> first = program.post("prospectos/ficha/flotillas/peru/insert.html", "IdProspecto", idProspecto, "IdProceso", "T05PR", "Titulo", "Flota minera",
        "Tipo", "P", "Tipo", "C", "IdTipoFlota", "T05TF", "NoEmpleado", "120", "NombreDecisoria", "Ana", "TamanioFlotaPasajeros", "35");

    // The save answers with a pointer to the fleet file's spreadsheet, fichaflotillas.xls.
    assertTrue(first.body().contains("prospectos/mostar/fichaflotillas.xls"), first.body());
    assertEquals("PC", Program.sql("Select Tipo From sicop_distribuidor_demo.Flotillas Where IdProspecto = ?", idProspecto));
    assertEquals("Flota minera", Program.sql("Select Titulo From sicop_distribuidor_demo.Flotillas Where IdProspecto = ?", idProspecto));
    assertEquals("T05TF", Program.sql("Select IdTipoFlota From sicop_distribuidor_demo.ProspectosFlotillas Where IdProspecto = ?", idProspecto));
    assertEquals("Ana", Program.sql("Select NombreDecisoria From sicop_distribuidor_demo.FichaFlotillas Where IdProspecto = ?", idProspecto));
    assertEquals("35", Program.sql("Select TamanioFlotaPasajeros From sicop_distribuidor_demo.FichaFlotillas Where IdProspecto = ?", idProspecto));

    // This save omits NoEmpleado and posts a single Tipo. The checks after it expect still one row
    // per table, Tipo reduced to C, and NoEmpleado keeping 120 from the first save.
    program.post("prospectos/ficha/flotillas/peru/insert.html", "IdProspecto", idProspecto, "IdProceso", "T05PR", "Titulo", "Flota minera 2", "Tipo", "C",
        "Renovacion", "2027-03-01", "IdTipoFlota", "T05TG", "NombreDecisoria", "Berta");

    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Flotillas Where IdProspecto = ?", idProspecto));
    assertEquals("C", Program.sql("Select Tipo From sicop_distribuidor_demo.Flotillas Where IdProspecto = ?", idProspecto));
    assertEquals("Flota minera 2", Program.sql("Select Titulo From sicop_distribuidor_demo.Flotillas Where IdProspecto = ?", idProspecto));
    assertEquals("T05TG", Program.sql("Select IdTipoFlota From sicop_distribuidor_demo.ProspectosFlotillas Where IdProspecto = ?", idProspecto));
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.FichaFlotillas Where IdProspecto = ?", idProspecto));
    assertEquals("Berta", Program.sql("Select NombreDecisoria From sicop_distribuidor_demo.FichaFlotillas Where IdProspecto = ?", idProspecto));
    assertEquals("120", Program.sql("Select NoEmpleado From sicop_distribuidor_demo.FichaFlotillas Where IdProspecto = ?", idProspecto));
  }

  /** With no saved file yet, the form (index.html) takes the fleet size from the prospect's largest current product. */
  @Test
  void formWithoutAFileTakesTheFleetSizeFromTheProducts() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05N" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Flota', 'Nueva', 'DEM001001', Now())", idProspecto);
    // The prospect's key doubles as its process key. It links this business type row to the
    // current products row below, whose Cantidad 17 is what the form must show.
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, IdProceso, Activo) Values (?, ?, 1)", idProspecto, idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoProductosActuales (IdProceso, Cantidad) Values (?, '17')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    String page = program.get("prospectos/ficha/flotillas/peru/index.html?IdProspecto=" + idProspecto).body();

    // The form's names and values are joined with bars, so the control and its value must sit side
    // by side as |TamanioFlotaPasajeros|17|.
    assertTrue(String.join("|", Program.form(page)).contains("|TamanioFlotaPasajeros|17|"), page);
  }
}
