/*
 * Builds a whole brand around one survey type: a dealer of the brand, a survey of the type offered
 * to that dealer, an executive of the dealer and a few surveyed prospects. It then reads the
 * brand's contact matrix for one month. The first test checks every concept cell of the type's
 * column, the side tables and the drill-down detail. The second checks that a prospect from
 * outside the date range is left out. Each test keys its rows with a per-run prefix and ends by
 * deactivating its survey type.
 */
package com.caldedex.web.pages.call.center.reports.matriz.contacto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The contact matrix: a brand's surveyed prospects counted by concept and survey type, with the detail by dealer and survey. */
class MatrizContactoTest
{
  @Test
  void matrixCountsTheBrandsProspects() throws Exception
  {
    Program program = new Program();
    // The per-run key is a fixed prefix plus milliseconds modulo 100000. The type is named after
    // this key, so the regex below finds only this run's column.
    String key = "T09Z" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values (?, 'Marca matriz', '1')", key);
    // The type's name carries the key, and the matrix cells below are found by a data-name equal
    // to that name.
    Program.sql("Insert Into sicopbdc.TiposDeEncuesta (IdTipoEncuesta, Nombre, Activo) Values (?, ?, 1)", key + "T", "Tipo " + key);
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, 'Distribuidor matriz', 1, ?)", key + "D", key);
    Program.sql("Insert Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo, IdTipoEncuesta) Values (?, 'Encuesta matriz', 1, ?)", key + "E", key + "T");
    Program.sql("Insert Into sicopbdc.EncuestasDistribuidores (IdEncuesta, IdDistribuidor, Activo) Values (?, ?, '1')", key + "E", key + "D");
    Program.sql("Insert Into sicopbdc.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor) Values (?, 'Eje', 'Matriz', 1, ?)", key + "X", key + "D");
    String prospecto = "Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdDistribuidor, IdEjecutivo, PrimerContacto, Status, Calidad, "
        + "Queja, Urgente, VentaRecuperada) Values (?, ?, ?, ?, '2026-01-10 10:00:00', ?, ?, ?, 0, ?)";
    // Only the first prospect has a complaint and a recovered sale, and none of the three is
    // urgent.
    Program.sql(prospecto, key + "1", key + "E", key + "D", key + "X", "CL", "IC", 1, 1);
    Program.sql(prospecto, key + "2", key + "E", key + "D", key + "X", "CL", "II", 0, 0);
    // The third prospect has status PD and quality SC, unlike the two CL ones.
    Program.sql(prospecto, key + "3", key + "E", key + "D", key + "X", "PD", "SC", 0, 0);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String fechas = "&FechaIYear=2026&FechaIMonth=1&FechaIDay=1&FechaFYear=2026&FechaFMonth=1&FechaFDay=31";
    String results = program.get("call/center/reports/matriz/contacto/results.html?IdMarca=" + key + fechas).body();
    // per concept (total, contacted, qualified, correct, incorrect, pending): the type's count and its percentage
    Matcher cells = Pattern.compile("data-name=\"Tipo " + key + "\"[^>]*>(\\d+)</td><td[^>]*>(\\d+)</td>").matcher(results);
    StringBuilder matriz = new StringBuilder();
    while (cells.find())
      matriz.append(cells.group(1)).append('/').append(cells.group(2)).append(' ');
    // Traced from the seeds: 3 prospects in total show 100. 2 of 3 contacted show 66, so the
    // percentage is cut, not rounded. 2 qualified at 100, and 1 correct and 1 incorrect at 50
    // each, have a base of 2. 1 pending of 3 shows 33.
    assertEquals("3/100 2/66 2/100 1/50 1/50 1/33", matriz.toString().trim(), results);
    // The first prospect alone has Queja and VentaRecuperada set, and none has Urgente, matching
    // the cells 1, 1 and 0.
    assertTrue(results.matches("(?s).*>Totales</td><td[^>]*>1</td>.*>Quejas</td><td[^>]*>1</td>.*>Urgentes</td><td[^>]*>0</td>.*"), results);

    // The detail takes the brand, the type, a concept number and the same dates. All three
    // prospects share one dealer and one survey, so the single detail row for concept 2 carries
    // the count 2.
    String calificados = program.get("call/center/reports/matriz/contacto/detail.html?IdMarca=" + key + "&IdTipoEncuesta=" + key + "T&concepto=2" + fechas).body();
    assertTrue(calificados.matches("(?s).*>Distribuidor matriz</td><td[^>]*>Encuesta matriz</td><td[^>]*>2</td>.*"), calificados);
    // out of the next runs' columns
    Program.sql("Update sicopbdc.TiposDeEncuesta Set Activo = 0 Where IdTipoEncuesta = ?", key + "T");
  }

  @Test
  void matrixCountsOnlyTheChosenPeriod() throws Exception
  {
    Program program = new Program();
    String key = "T09Y" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values (?, 'Marca periodo', '1')", key);
    Program.sql("Insert Into sicopbdc.TiposDeEncuesta (IdTipoEncuesta, Nombre, Activo) Values (?, ?, 1)", key + "T", "Tipo " + key);
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, 'Distribuidor periodo', 1, ?)", key + "D", key);
    Program.sql("Insert Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo, IdTipoEncuesta) Values (?, 'Encuesta periodo', 1, ?)", key + "E", key + "T");
    Program.sql("Insert Into sicopbdc.EncuestasDistribuidores (IdEncuesta, IdDistribuidor, Activo) Values (?, ?, '1')", key + "E", key + "D");
    Program.sql("Insert Into sicopbdc.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor) Values (?, 'Eje', 'Periodo', 1, ?)", key + "X", key + "D");
    String prospecto = "Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdDistribuidor, IdEjecutivo, PrimerContacto, Status, Calidad, "
        + "Queja, Urgente, VentaRecuperada) Values (?, ?, ?, ?, ?, 'CL', 'IC', 0, 0, 0)";
    // This prospect falls late in the day on the range's last day, so the end day must cover the
    // whole day for it to count.
    Program.sql(prospecto, key + "1", key + "E", key + "D", key + "X", "2026-01-31 18:00:00");
    // This prospect is from the month before the range and must be left out of the total.
    Program.sql(prospecto, key + "2", key + "E", key + "D", key + "X", "2025-12-10 10:00:00");
    program.signIn(Program.USER, Program.PASSWORD);

    String results = program.get("call/center/reports/matriz/contacto/results.html?IdMarca=" + key
        + "&FechaIYear=2026&FechaIMonth=1&FechaIDay=1&FechaFYear=2026&FechaFMonth=1&FechaFDay=31").body();
    // the total of the type counts January's prospect, not December's
    assertTrue(Pattern.compile("data-name=\"Tipo " + key + "\"[^>]*>1</td>").matcher(results).find(), results);
    Program.sql("Update sicopbdc.TiposDeEncuesta Set Activo = 0 Where IdTipoEncuesta = ?", key + "T");
  }
}
