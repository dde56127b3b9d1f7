package com.caldedex.web.pages.reportebdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** A walk-in of reception whose save fails on the way (recepcion/fueraderolprocess.html without a car) leaves no transaction open: the BDC report, which reads the prospects, answers. */
class ReporteBDCBloqueoTest
{
  @Test
  void reportAnswersAfterAFailedWalkIn() throws Exception
  {
    Program program = new Program();
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    program.signIn(Program.USER, Program.PASSWORD);

    assertEquals(200, program.post("recepcion/fueraderolprocess.html", "Nombre", "T31", "Paterno", "Fallido").statusCode());
    HttpResponse<String> search = program.post("reportebdc/search.html", "tipo", "0", "IdFuente", "", "IdSubcampana", "", "IdTipoPrimerContacto", "",
        "FechaIYear", "" + today.getYear(), "FechaIMonth", "" + today.getMonthValue(), "FechaIDay", "" + today.getDayOfMonth(),
        "FechaFYear", "" + today.getYear(), "FechaFMonth", "" + today.getMonthValue(), "FechaFDay", "" + today.getDayOfMonth());

    assertEquals(200, search.statusCode());
    // the grid is set only when the report's procedure ran (not after a lock wait timeout)
    assertTrue(search.body().contains("MainGrid"), search.body());
  }
}
