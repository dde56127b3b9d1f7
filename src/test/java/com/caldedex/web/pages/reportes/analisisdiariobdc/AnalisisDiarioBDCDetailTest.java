package com.caldedex.web.pages.reportes.analisisdiariobdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The first daily BDC analysis' detail dialogs: a figure's link lists the prospects that the figure counts. */
class AnalisisDiarioBDCDetailTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  private final LocalDate today;
  private final String filters;

  AnalisisDiarioBDCDetailTest() throws Exception
  {
    today = LocalDate.parse(Program.sql("Select Current_Date"));
    LocalDate del = today.minusDays(3), al = today.minusDays(1);
    filters = "AnalizarDPor=0&FechaInicioYear=" + del.getYear() + "&FechaInicioMonth=" + del.getMonthValue() + "&FechaInicioDay=" + del.getDayOfMonth()
        + "&FechaFinYear=" + al.getYear() + "&FechaFinMonth=" + al.getMonthValue() + "&FechaFinDay=" + al.getDayOfMonth();
  }

  /** The executive and its prospects (id, days before today, and of its follow-up, if any: the detail type, the schedule in days from today, fulfilled, successful). */
  private static void prospects(String executive, LocalDate today, Object[]... rows) throws Exception
  {
    Program.sql("Delete From " + DB + "Ejecutivos Where IdEjecutivo = ?", executive);
    Program.sql("Insert Into " + DB + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Ejecutivo', ?, 1, 'DEM001', '')",
        executive, executive);
    Program.sql("Delete From " + DB + "Prospectos Where IdPropietario = ?", executive);
    Program.sql("Delete From " + DB + "Seguimientos Where IdPropietario = ?", executive);
    for (Object[] p : rows)
    {
      String day = today.minusDays((Integer) p[1]).toString();

      Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, IdDistribuidor, Nombre, IdPropietario, Registro, Inactivo) Values (?, 'DEM001', 'Prueba', ?, ?, 0)",
          p[0], executive, day + " 09:00:00");
      if (p[3] != null)
        Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividadDetalle, Registro, Programada, Cumplida, Exitosa)"
            + " Values (?, ?, ?, ?, ?, ?, ?, ?)", p[0] + "S", p[0], executive, p[2], day + " 09:30:00", today.plusDays((Integer) p[3]) + " 10:00:00",
            (Boolean) p[4] ? day + " 10:00:00" : null, p[5]);
    }
  }

  /** The dialog that the figure's cell of the executive's row opens, with the window's controls (the filters) that it carries. */
  private String detail(Program program, String executive, String figure) throws Exception
  {
    String results = program.get("analisis/diariobdc/results.html?" + filters).body().replace("\\x3C", "<").replace("\\'", "'");
    int row = results.indexOf(">Ejecutivo " + executive + "<");
    assertTrue(row >= 0, results);
    Matcher link = Pattern.compile("'/(analisis/diariobdc/resultsdetail\\.html\\?[^']*tipoResult=" + figure + "&[^']*)'")
        .matcher(results.substring(row, results.indexOf("</tr>", row)));
    assertTrue(link.find(), results);
    return program.get(link.group(1).replace("&amp;", "&") + "&" + filters + "&TituloGrafica=Prospectos%20en%20Cierre").body();
  }

  @Test
  void theContactedLinkListsTheProspectsContactedInThePeriod() throws Exception
  {
    // contacted, attempted without contact, never attempted; a contacted one registered before the period
    prospects("T30V3E1", today, new Object[] { "T30V3P1", 2, null, -2, true, 1 }, new Object[] { "T30V3P2", 2, null, -2, true, 0 },
        new Object[] { "T30V3P3", 2, null, null, false, 0 }, new Object[] { "T30V3P4", 6, null, -6, true, 1 });
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String body = detail(program, "T30V3E1", "ProspectosContactados");
    assertTrue(body.contains(">T30V3P1<"), body);
    assertFalse(body.contains("T30V3P2") || body.contains("T30V3P3") || body.contains("T30V3P4"), body);
    // The chart's title, which the dialog carries back, stays whole.
    assertTrue(body.contains("value='Prospectos en Cierre'"), body);
  }

  @Test
  void theScheduledAppointmentsLinkListsOnlyTheAppointmentsDueInThePeriod() throws Exception
  {
    Program.sql("Delete From " + DB + "TipoActividadDetalle Where IdTipoActividadDetalle = 'T30V3CITA'");
    Program.sql("Insert Into " + DB + "TipoActividadDetalle (IdTipoActividadDetalle, Nombre, Activo, Cita) Values ('T30V3CITA', 'Cita T30V3', 1, 1)");
    // two appointments made in the period: one due in it, one due tomorrow
    prospects("T30V3E2", today, new Object[] { "T30V3P5", 2, "T30V3CITA", -1, false, 0 }, new Object[] { "T30V3P6", 2, "T30V3CITA", 1, false, 0 });
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String body = detail(program, "T30V3E2", "CitasProgramadas");
    assertTrue(body.contains(">T30V3P5<"), body);
    assertFalse(body.contains("T30V3P6"), body);
    body = detail(program, "T30V3E2", "CitasRegistradas");
    assertTrue(body.contains("T30V3P5") && body.contains("T30V3P6"), body);
  }

  /** An executive key with a backslash (a domain account) lists its own prospects. */
  @Test
  void anExecutiveKeyWithABackslashListsItsProspects() throws Exception
  {
    prospects("DOMINIO\\T117V3", today, new Object[] { "T117V3P1", 2, null, -2, true, 1 });
    Program.sql("Update " + DB + "Ejecutivos Set Paterno = 'T117V3' Where IdEjecutivo = ?", "DOMINIO\\T117V3");
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String body = detail(program, "T117V3", "ProspectosContactados");
    assertTrue(body.contains(">T117V3P1<"), body);
  }

  /** The prospect's contact history shows, for a mail contact, the subject of the mail sent at the contact, not of one sent earlier that day; the subject opens the mail: its formatted text shows, and the scripts that its HTML carries stay out of the page. */
  @Test
  void theMailContactShowsTheMailSentAtTheContact() throws Exception
  {
    String day = today.minusDays(1).toString(), mail = "prueba.t109h@correo.example";
    Program program = new Program();
    prospects("T109HE1", today, new Object[] { "T109HP1", 1, null, null, false, 0 });
    Program.sql("Update " + DB + "Prospectos Set eMail = ? Where IdProspecto = 'T109HP1'", mail);
    Program.sql("Delete From " + DB + "historialcontactomedio Where IdProspecto = 'T109HP1'");
    Program.sql("Insert Into " + DB + "historialcontactomedio (IdProspecto, IdSeguimiento, IdCanal, Inicio) Values ('T109HP1', 'T109HS1', '2', ?)", day + " 10:00:00");
    Program.sql("Create Or Replace Table " + DB + "CorreosT109HE1 Like " + DB + "Correos");
    Program.sql("Insert Into " + DB + "CorreosT109HE1 (IdCorreo, Asunto, Contenido, Email, Enviado) Values ('T109HC1', 'Cotizacion', ?, ?, ?), ('T109HC2', 'Bienvenida', '', ?, ?)",
        "<p>Nuevo <b>modelo</b> en piso</p><script src=\"https://boletin.example/medicion.js\"></script>", mail, day + " 10:01:00", mail, day + " 08:00:00");
    program.signIn(Program.USER, Program.PASSWORD);

    String body = program.get("analisis/diariobdc/indexhistorial.html?IdProspecto=T109HP1").body().replace("\\x3C", "<");
    assertEquals("Cotizacion", Program.row(body, ">Correo Electronico<").get(4), body);

    Matcher detalle = Pattern.compile("'/(analisis/diariobdc/indexdetallemail\\.html\\?[^']*)'").matcher(body);
    assertTrue(detalle.find(), body);
    String mailBody = program.get(detalle.group(1).replace("&amp;", "&")).body().replace("\\x3C", "<");
    assertTrue(mailBody.contains("<b>modelo</b>"), mailBody);
    assertFalse(mailBody.contains("medicion.js"), mailBody);
  }
}
