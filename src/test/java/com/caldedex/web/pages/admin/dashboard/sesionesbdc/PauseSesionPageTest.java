package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The BDC sessions monitor: pausarcontinuar/sesion.html sends an open session of today to pause, a paused one to continue. */
class PauseSesionPageTest
{
  @Test
  void openSessionIsPausedAndThenOfferedToContinue() throws Exception
  {
    Program program = new Program();
    String idEjecutivo = "T14PS1";

    Program.sql("Delete From sicop_distribuidor_demo.SesionesBDCGM Where IdEjecutivo = ?", idEjecutivo);
    Program.sql("Insert Into sicop_distribuidor_demo.SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Pausa, Status, statusPausa, statusPausaAdmin) Values ('T14PSS', ?, Now(), Now(), 0, 0, '0')", idEjecutivo);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> pause = program.post("sesionesbdc/pausarcontinuar/sesion.html", "IdEjecutivoSesion", idEjecutivo);

    assertEquals(200, pause.statusCode());
    assertTrue(pause.body().contains("dashboard/sesion/pause.html?IdEjecutivoSesion=" + idEjecutivo), pause.body());
    assertEquals(200, program.post("dashboard/sesion/pause.html?IdEjecutivoSesion=" + idEjecutivo).statusCode());
    assertEquals("1", Program.sql("Select statusPausaAdmin From sicop_distribuidor_demo.SesionesBDCGM Where IdEjecutivo = ?", idEjecutivo));

    HttpResponse<String> resume = program.post("sesionesbdc/pausarcontinuar/sesion.html", "IdEjecutivoSesion", idEjecutivo);

    assertTrue(resume.body().contains("dashboard/sesion/continuar.html?IdEjecutivoSesion=" + idEjecutivo), resume.body());
    assertTrue(program.post("sesionesbdc/pausarcontinuar/sesion.html", "IdEjecutivoSesion", "T14PS0").body().contains("debe existir una sesión activa"));
  }
}
