package com.caldedex.web.pages.reportes.adf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The ADF report: the month's leads counted by day, with those assigned; prospects that came in another way are not counted. */
class ADFTest
{
  @Test
  void todaysLeadsAreCounted() throws Exception
  {
    Program program = new Program();
    String id = "T04D" + (System.nanoTime() % 1000000);

    program.signIn(Program.USER, Program.PASSWORD);
    int[] before = today(program.get("reportes/adf/index.html").body());
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro, Lead, Asignado) Values "
        + "(?, 'Ana', ?, 'DEM001001', Now(), '1', '1'), (?, 'Beto', ?, 'DEM001001', Now(), '1', '0'), (?, 'Carla', ?, 'DEM001001', Now(), '0', '1')",
        id + "A", id, id + "B", id, id + "C", id);
    int[] after = today(program.get("reportes/adf/index.html").body());

    assertEquals(before[0] + 2, after[0]);
    assertEquals(before[1] + 1, after[1]);
  }

  /** Today's prospects and assigned ones in the grid by day (none yet: 0, 0). */
  private static int[] today(String html)
  {
    assertTrue(html.contains("Análisis diario ADF"), html);
    Matcher row = Pattern.compile(LocalDate.now() + "[^<]*</td>\\s*<td[^>]*>(\\d+)</td>\\s*<td[^>]*>(\\d+)</td>").matcher(html);
    return row.find() ? new int[] { Integer.parseInt(row.group(1)), Integer.parseInt(row.group(2)) } : new int[] { 0, 0 };
  }
}
