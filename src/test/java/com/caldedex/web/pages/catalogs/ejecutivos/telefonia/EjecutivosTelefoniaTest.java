package com.caldedex.web.pages.catalogs.ejecutivos.telefonia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dealer's executives with telephony: the active ones with an extension are listed, and one is summarized with its agent and extension. */
class EjecutivosTelefoniaTest
{
  @Test
  void activeExecutivesWithTelephonyAreListedAndSummarized() throws Exception
  {
    Program program = new Program();
    String dealer = "T12ET" + System.currentTimeMillis() % 100000;
    String db = "sicopbdc.";

    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, IdDistribuidor, Nombre, Paterno, Materno, Activo) Values (?, ?, 'Luz', 'Activa', 'Uno', 1), (?, ?, 'Mar', 'Baja', 'Dos', 0)",
        dealer + "A", dealer, dealer + "I", dealer);
    Program.sql("Insert Into " + db + "EjecutivosTelefonia (IdEjecutivo, Extension, Agente, User) Values (?, '2101', 'AG1', 'luz'), (?, '2102', 'AG2', 'mar')", dealer + "A", dealer + "I");
    program.signIn(Program.USER, Program.PASSWORD);

    String search = program.post("telefonia/search.html", "IdDistribuidor", dealer).body();
    assertTrue(search.contains("Luz Activa Uno"), search);
    assertFalse(search.contains("Mar Baja Dos"));

    String summary = program.post("telefonia/summaryejecutivos.html", "IdDistribuidor", dealer).body();
    assertTrue(summary.contains("Ejecutivo: Luz Activa Uno") && summary.contains("AG1") && summary.contains("2101"), summary);
  }
}
