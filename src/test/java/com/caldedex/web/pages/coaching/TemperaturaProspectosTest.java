package com.caldedex.web.pages.coaching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * Opening a coaching (coaching/index.html) as a user who applies coaching takes the temperature of the user's prospects
 * followed up since the last revision: the heat of the activities checked in each one's checklist, at most 100.
 */
class TemperaturaProspectosTest
{
  @Test
  void coachingTakesTheTemperatureOfTheProspectsFollowedUp() throws Exception
  {
    Program program = new Program();
    String id = "H3T" + (System.nanoTime() % 100000);
    String db = "sicop_distribuidor_demo.";

    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Update " + db + "DatosDeSesion Set AplicarCoaching = 1 Where IdEjecutivo = ?", id);
    Program.sql("Insert Into " + db + "TipoActividadDetalle (IdTipoActividadDetalle, Nombre, PorcentajeCalentura) Values (?, 'Cotizar', '30'), (?, 'Demostrar', '45'), (?, 'Negociar', '70')",
        id + "D1", id + "D2", id + "D3");
    // Tibio: quote and test drive; Caliente: all three (145, kept at 100); Frio: followed up before the revision.
    for (String prospecto : new String[] { "Tibio", "Caliente", "Frio" })
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, ?, 'Coaching', ?, Now())", id + prospecto, prospecto, id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro) Values (?, ?, ?, Now()), (?, ?, ?, Now()), (?, ?, ?, Now() - Interval 40 Day)",
        id + "S1", id + "Tibio", id, id + "S2", id + "Caliente", id, id + "S3", id + "Frio", id);
    Program.sql("Insert Into " + db + "ProspectosCheckList (IdProspecto, IdTipoActividadDetalle, ContadorActividadDetalle) Values (?, ?, 1), (?, ?, 1), (?, ?, 1), (?, ?, 1), (?, ?, 1), (?, ?, 1)",
        id + "Tibio", id + "D1", id + "Tibio", id + "D2", id + "Caliente", id + "D1", id + "Caliente", id + "D2", id + "Caliente", id + "D3", id + "Frio", id + "D3");
    program.signIn(id + "@caldedex.local", Program.PASSWORD);

    assertEquals(200, program.get("coaching/index.html?UltimaRevision=Nunca&IdEjecutivo=" + id + "&Ejecutivo=Coaching").statusCode());

    String temperatura = "Select Temperatura From " + db + "prospectostemperatura Where IdProspecto = ?";
    assertEquals("75", Program.sql(temperatura, id + "Tibio"));
    assertEquals("100", Program.sql(temperatura, id + "Caliente"));
    assertNull(Program.sql(temperatura, id + "Frio"));
  }
}
