/*
 * Checks against the shipped seed that both rejection flows offer the seed's motive and type and
 * store a rejection with them. The two flows are the follow-up's rejection form and the valuer's
 * "¿Ya compró?" form. For each flow the loop captures a fresh prospect, reads its form and
 * dependent lists, posts the rejection and reads back the single Rechazos row of that prospect.
 */
package com.caldedex.web.pages.prospectos.rechazos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** On the seed as it ships, the follow-up's rejection form and the valuer's offer "¿Ya compró?" No's type and its reason, and reject with them. */
class RechazosDelSeedTest
{
  /**
   * Creates a prospect through insert.html and returns the id the page generated, found again by
   * its unique surname.
   */
  private static String capturar(Program program, String paterno) throws Exception
  {
    program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Eva", "SegundoNombre", "", "Paterno", paterno, "Materno", "Seed", "eMail", paterno, "Dominio", "prueba.mx",
        "Telefono1", "55" + (10000000 + System.nanoTime() % 90000000), "IdAuto", "T97AUTO", "ObservacionesSeguimiento", "Primera llamada");
    return Program.sql("Select IdProspecto From sicop_distribuidor_demo.Prospectos Where Paterno = ?", paterno);
  }

  @Test
  void bothRejectionFormsOfferTheSeedsReasonsAndStoreTheRejection() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    // Each row holds the form URL (the prospect id is appended), the page that lists the motives,
    // and the process page. The valuer's form is opened with an empty IdSeguimiento.
    String[][] forms = { { "prospectos/rechazos/index.html?UrlReturn=A&IdProspecto=", "dependencies/tiposderechazo.html", "prospectos/rechazos/rechazoprocess.html" },
        { "prospectos/valuacion/valuador/valuacionrechazo.html?IdSeguimiento=&UrlReturn=A&IdProspecto=", "dependencies/valuacion/tiposderechazo.html", "prospectos/valuacion/valuador/rechazoprocess.html" } };

    for (String[] page : forms)
    {
      String idProspecto = capturar(program, "T97R" + System.nanoTime() % 100000000);
      String form = program.get(page[0] + idProspecto).body();
      String tipos = program.post(page[1], "IdProspecto", idProspecto, "Validacion", "0").body();
      String motivos = program.post("dependencies/motivosderechazo.html", "IdProspecto", idProspecto, "IdTipoDeRechazo", "DEMMR00002").body();

      // With Validacion 0 the seed's motive DEMMR00002 must be offered, and DEMMR00001 must not.
      assertTrue(tipos.contains("DEMMR00002") && tipos.contains("No va a comprar") && !tipos.contains("DEMMR00001"), tipos);
      assertTrue(motivos.contains("DEMTR00001") && motivos.contains("Precio"), motivos);
      program.post(page[2], Program.form(form, "Validacion", "0", "IdTipoDeRechazo", "DEMMR00002", "IdMotivoDeRechazo", "DEMTR00001", "Observaciones", "No le interesa"));
      // The status DEMST00002 is never posted, so the process page must set it itself.
      assertEquals("DEMMR00002 DEMTR00001 DEMST00002", Program.sql("Select Concat_Ws(' ', IdMotivoDeRechazo, IdTipoDeRechazo, IdStatus) From sicop_distribuidor_demo.Rechazos Where IdProspecto = ?", idProspecto));
    }
  }
}
