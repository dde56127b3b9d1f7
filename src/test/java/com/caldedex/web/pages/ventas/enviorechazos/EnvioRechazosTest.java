/*
 * Tests the page that saves which rejection reasons and types the dealer sends. Both tests seed
 * reasons and types in the sicopbdc catalog and read the saved configuration back. The first test
 * saves a selection, then posts envRechazos 1, then 0, and checks the configuration tables after
 * each step. The second test saves one reason with option 1 and another with option 2, then reads
 * them back from the survey form. Each reason's own field carries its option, and a checked type
 * is posted under a field named reason-type.
 */
package com.caldedex.web.pages.ventas.enviorechazos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Which rejections the dealer sends (enviorechazos/index.html?guardar=1): the chosen reasons and types are saved for the dealer; "No enviar" clears them. */
class EnvioRechazosTest
{
  /**
   * Schema prefix of the dealer database, concatenated into the configuration queries.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void chosenRejectionTypesAreSavedAndNoneClearsThem() throws Exception
  {
    Program program = new Program();
    // nanoTime modulo 1000000 gives a per-run suffix. M and B derive the reason's and the brand's
    // ids from it, and the digits 1 and 2 derive the two types'.
    String id = "T21X" + (System.nanoTime() % 1000000);
    String motivo = id + "M", marca = id + "B";

    Program.sql("Insert Into sicopbdc.motivosderechazo (IdMotivoDeRechazo, Nombre, Activo, IdMarca) Values (?, 'Precio', 1, ?)", motivo, marca);
    // Both types are linked to the reason and belong to the same brand, so the page's brand filter
    // sees both.
    for (String tipo : new String[] { "1", "2" })
    {
      Program.sql("Insert Into sicopbdc.motivosderechazotiposderechazo (IdMotivoDeRechazo, IdTipoDeRechazo) Values (?, ?)", motivo, id + tipo);
      Program.sql("Insert Into sicopbdc.tiposderechazo (IdTipoDeRechazo, Nombre, Activo, IdMarca) Values (?, 'Tipo', 1, ?)", id + tipo, marca);
    }
    program.signIn(Program.USER, Program.PASSWORD);
    // "Enviar selección" (2) on a reason's radio, named by the reason, shows that reason's types to choose
    String encuesta = program.post("ventas/encuesta1.html?idMotivo=" + motivo, motivo, "2").body();
    // A type's field is named reason-type, e.g. for suffix T21X42 the reason is T21X42M and type
    // 1's field is T21X42M-T21X421; the save below posts that same name.
    assertTrue(encuesta.contains(motivo + "-" + id + "1"), encuesta);

    // Only type 1 is posted as checked, so only it is expected under the reason.
    HttpResponse<String> seleccion = program.post("enviorechazos/index.html?guardar=1&IdMarca=" + marca, "envRechazos", "2", motivo, "2", motivo + "-" + id + "1", "1");

    assertTrue(seleccion.body().contains("Guardado Correctamente"), seleccion.body());
    // These counts cover the whole dealer DEM001, not only this run's brand. They pass only if the
    // save leaves a single configuration row and a single reason row for the dealer, whatever
    // earlier runs stored.
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacion Where IdDistribuidor = 'DEM001'"));
    assertEquals(id + "1", Program.sql("Select Group_Concat(IdTipoDeRechazo) From " + DB + "ConfiguracionImportacionTipoDeRechazo Where IdDistribuidor = 'DEM001' And IdMotivoDeRechazo = ?", motivo));
    assertEquals(motivo, Program.sql("Select Distinct IdMotivoDeRechazo From " + DB + "ConfiguracionImportacionMotivosDeRechazo Where IdDistribuidor = 'DEM001'"));
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacionMotivosDeRechazo Where IdDistribuidor = 'DEM001'"));

    // With envRechazos 1, the reason's field at 0 and no type fields posted, both linked types end
    // up stored, as the ordered concatenation "…1,…2" checks.
    program.post("enviorechazos/index.html?guardar=1&IdMarca=" + marca, "envRechazos", "1", motivo, "0");
    assertEquals(id + "1," + id + "2", Program.sql("Select Group_Concat(IdTipoDeRechazo Order By IdTipoDeRechazo) From " + DB + "ConfiguracionImportacionTipoDeRechazo Where IdDistribuidor = 'DEM001'"));

    // No query string and no reason fields: envRechazos 0 alone is expected to empty both the
    // dealer's type rows and its configuration row.
    program.post("enviorechazos/index.html", "envRechazos", "0");
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacionTipoDeRechazo Where IdDistribuidor = 'DEM001'"));
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "ConfiguracionImportacion Where IdDistribuidor = 'DEM001'"));
  }

  /** Each reason of the brand comes back with the option saved for it: every type chosen is Enviar todos (1), some of them Enviar selección (2). */
  @Test
  void eachReasonShowsTheOptionSavedForIt() throws Exception
  {
    Program program = new Program();
    // This test seeds under the fixed brand DEM with its own prefix, and each type id is its
    // reason's id plus 1 or 2.
    String id = "H4E" + (System.nanoTime() % 1000000);
    String todos = id + "A", seleccion = id + "S";

    for (String motivo : new String[] { todos, seleccion })
    {
      Program.sql("Insert Into sicopbdc.motivosderechazo (IdMotivoDeRechazo, Nombre, Activo, IdMarca) Values (?, 'Precio', 1, 'DEM')", motivo);
      for (String tipo : new String[] { "1", "2" })
      {
        Program.sql("Insert Into sicopbdc.motivosderechazotiposderechazo (IdMotivoDeRechazo, IdTipoDeRechazo) Values (?, ?)", motivo, motivo + tipo);
        Program.sql("Insert Into sicopbdc.tiposderechazo (IdTipoDeRechazo, Nombre, Activo, IdMarca) Values (?, 'Tipo', 1, 'DEM')", motivo + tipo);
      }
    }
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      program.post("enviorechazos/index.html?guardar=1&IdMarca=DEM", "envRechazos", "2", todos, "1", seleccion, "2", seleccion + "-" + seleccion + "1", seleccion + "1");

      // Program.form gives names and values in alternating order, which the loop reads two at a
      // time. Only fields starting with this run's prefix are kept, in the form's order.
      String[] form = Program.form(program.post("ventas/Encuestas.html", "envRechazos", "2").body());
      List<String> elegidos = new ArrayList<>();
      for (int i = 0; i < form.length; i += 2)
        if (form[i].startsWith(id))
          elegidos.add(form[i] + "=" + form[i + 1]);
      assertEquals(List.of(todos + "=1", seleccion + "=2"), elegidos);
    }
    finally
    {
      // The finally step deactivates the seeded reasons and clears the dealer's configuration even
      // when the check fails, so later runs' reason lists and dealer-wide counts do not include
      // them.
      Program.sql("Update sicopbdc.motivosderechazo Set Activo = 0 Where IdMotivoDeRechazo In (?, ?)", todos, seleccion);
      program.post("enviorechazos/index.html", "envRechazos", "0");
    }
  }
}
