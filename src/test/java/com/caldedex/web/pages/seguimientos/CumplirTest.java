package com.caldedex.web.pages.seguimientos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/** A seller's follow-up cycle: a prospect captured with its first follow-up, which the prospect's page offers to fulfil. */
class CumplirTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  /** Captures a prospect as the capture form posts it, its first follow-up due at the time given; returns its key. */
  static String capture(Program program, String paterno, LocalDateTime programada) throws Exception
  {
    program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Cecilia", "SegundoNombre", "", "Paterno", paterno, "Materno", "Rey",
        "Programada", programada.toLocalDate().toString(), "ProgramadaYear", "" + programada.getYear(), "ProgramadaMonth", "" + programada.getMonthValue(),
        "ProgramadaDay", "" + programada.getDayOfMonth(), "ProgramadaHour", "" + programada.getHour(), "ProgramadaMinute", "" + programada.getMinute(),
        "MinutosAviso", "15", "IdStatus", "DEMST00001", "IdTipoActividad", "DEMTA00001", "IdTipoActividadDetalle", "DEMTAD0001", "ObservacionesSeguimiento", "Primera llamada");
    return Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", paterno);
  }

  @Test
  void captureFormOffersTheSeedsStatusAndActivity() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("ventas/prospectos/add.html").body();
    assertTrue(form.contains("<option value=\"DEMST00001\" selected>Prospecto") && form.contains("<option value=\"DEMTA00001\">Llamada")
        && form.contains("<option value=\"DEMTAD0001\">Llamada de seguimiento"), form);
  }

  @Test
  void pendingFollowUpIsOfferedOnTheProspectsPage() throws Exception
  {
    Program program = new Program();
    String id = "T53A" + System.nanoTime() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    String idProspecto = capture(program, id, LocalDateTime.now().plusDays(1));
    String idSeguimiento = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto);

    // The next activity, pending (its Cumplida read as the text "1900-01-01 00:00:00.0"), with its Cumplir.
    String page = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto).body();
    assertTrue(page.contains("seguimientocumplir.html?IdSeguimiento=" + idSeguimiento + "&amp;IdProspecto=" + idProspecto), page);
  }
}
