package com.caldedex.web.pages.reportes.feedbacklog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The log of the brand's feedback requests: the requests of the range, a page at a time, with their XML shown as text. */
class FeedbackLogTest
{
  @Test
  void requestsOfTheRangeAreListed() throws Exception
  {
    Program program = new Program();
    String id = "T04F" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // The rows of earlier runs go, so that this one's stay on the first page; one request is logged today.
    Program.sql("Delete From " + db + "LOGGM Where IDPROSPECTO Like 'T04F%'");
    Program.sql("Insert Into " + db + "LOGGM (IdREquest, IDPROSPECTO, FECHA, SERVICIO, RESPONSE, XMLREQUEST, XMLRESPONSE) Values (?, ?, Now(), 'Feedback', 'OK', '<lead>\n1</lead>', '<ok/>')", id + "R", id);

    program.signIn(Program.USER, Program.PASSWORD);
    // A range of one year is always allowed, whatever the dealer's limit of days.
    LocalDate from = today.minusDays(364);
    HttpResponse<String> results = program.post("reportes/feedbacklog/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(), "NavigateTo", "1");

    assertEquals(200, results.statusCode());
    String body = results.body().replace("\\x3C", "<").replace("\\x3E", ">").replace("\\/", "/");
    List<String> values = new ArrayList<>();
    Matcher value = Pattern.compile("setGridValue\\(w, cn, '([^']*)'\\)").matcher(body);
    while (value.find())
      values.add(value.group(1));
    int at = values.indexOf(id);
    assertTrue(at >= 0, body);
    // Prospecto, Fecha, Servicio, Respuesta, XML enviado, XML recibido
    assertEquals(List.of("Feedback", "OK", "<code>&ltlead&gt1&lt/lead&gt</code>", "<code>&ltok/&gt</code>"), values.subList(at + 2, at + 6), values.toString());
    String count = Program.sql("Select Count(*) From " + db + "LOGGM Where FECHA >= ? And FECHA <= ?", from + " 00:00:00", today + " 23:59:59");
    assertTrue(body.contains("MainGridRecordCount") && body.contains("'" + count + "'"), body);
  }
}
