package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The mail accounts monitor: the month's connection errors counted per mail account of the dealer, and an account's summary with its error type. */
class MonitorCuentasDeCorreoTest
{
  @Test
  void errorsAreCountedPerAccount() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);

    // Today the account timed out once and was refused its login once; a third entry is no error.
    for (String detalle : new String[] { "Read timed out", "AUTHENTICATE failed: login refused", "Mensaje enviado" })
      Program.sql("Insert Into sicopbdc.ReporteBitacoraCuentasCorreo (DetalleVista, IdCuentaCorreo, Nombre, eMail, ServidorSMTP, PuertoSMTP, ServidorPOP, PuertoPOP, IdDistribuidor, User, idusuario, Registro) "
          + "Values (?, ?, ?, ?, 'smtp.example.com', '587', 'pop.example.com', '995', 'DEM001', ?, ?, Now())", detalle, id, "Cuenta " + id, id + "@example.com", "u" + id, "DEM001" + id);

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> index = program.get("monitor/cuentasdecorreo/index.html");
    assertEquals(200, index.statusCode());
    // IdEjecutivo, Clave, Nombre, Email, Errores
    assertEquals(List.of("DEM001" + id, id, "Cuenta " + id, id + "@example.com", "2"), Program.row(index.body(), ">" + id + "<").subList(0, 5));

    String summary = program.get("monitor/cuentasdecorreo/summary.html?IdCuentaCorreo=" + id).body().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    assertTrue(summary.contains("Detalle de la Cuenta: Cuenta " + id + " eMail: " + id + "@example.com Servidor SMTP: smtp.example.com Puerto SMTP: 587 "
        + "Servidor POP: pop.example.com Puerto POP: 995 Usuario: u" + id + " Error en la cuenta"), summary);
  }
}
