/*
 * Gives an executive three days of mail figures and posts the mail analysis with the last review
 * two days back. Today's and yesterday's rows must be summed and the 2020 row left out, each count
 * shown with its share of received or sent mail.
 */
package com.caldedex.web.pages.coaching.correos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.coaching.Coaching;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The coaching mail analysis (coaching/correos/index.html): the daily mail figures of a dealer's executive since the last review, summed. */
class CorreosTest
{
  @Test
  void mailFiguresSinceTheLastReviewAreSummed() throws Exception
  {
    Program program = new Program();
    String id = "T21R" + (System.nanoTime() % 1000000);
    String analisis = "Insert Into sicop_distribuidor_demo.analisiscorreo (IdEjecutivo, Fecha, Recibidos, Revisados, RevisadosTiempoPromedio, Respondidos, RespondidosTiempoPromedio, "
        + "Enviados, EnviadosLeidos, EnviadosTiempoPromedioLeidos) Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    // The executive is a user of profile 3 on the DEM001 database, whose id the mail rows carry.
    Program.sql("Insert Into sicopdb.usuarios (IdUsuario, IdPerfil, IdBaseDeDatos, Activo) Values (?, 3, 'DEM001', 1)", id);
    // Columns in order: received, reviewed, review time, answered, answer time, sent, read, read
    // time.
    Program.sql(analisis, id, Program.sql("Select CurDate()"), 6, 4, 40, 2, 30, 5, 3, 50);
    Program.sql(analisis, id, Program.sql("Select CurDate() - Interval 1 Day"), 2, 1, 10, 1, 15, 5, 1, 50);
    // A 2020 row of hundreds would show plainly in the sums if it were counted.
    Program.sql(analisis, id, "2020-01-01", 100, 100, 100, 100, 100, 100, 100, 100);
    program.signIn(Program.USER, Program.PASSWORD);

    // A review two days back takes in today and yesterday.
    HttpResponse<String> page = program.post("coaching/correos/index.html", "IdEjecutivo", id, "UltimaRevision", Program.sql("Select CurDate() - Interval 2 Day"),
        "ResponseContainerId", "CoachingDisplay");

    assertEquals(200, page.statusCode());
    String summary = Coaching.text(page.body());
    // Received 6+2=8; reviewed 4+1=5, 5/8=62.50%; answered 2+1=3, 3/8=37.50%; sent 5+5=10; read
    // 3+1=4.
    assertTrue(summary.contains("|MAILS RECIBIDOS|8|100%|MAILS REVISADOS|5|62.50%|TIEMPO PROMEDIO DE REVISION|10|MAILS RESPONDIDOS|3|37.50%|"
        + "TIEMPO PROMEDIO DE RESPUESTA|15|MAILS ENVIADOS|10|100%|MAILS LEIDOS|4|TIEMPO PROMEDIO DE LEIDO|10|"), summary);
  }
}
