/*
 * Points the dealer's CENTRO call and verify settings at a CentroStandIn server on a free port. It
 * seeds a prospect with a pending follow-up for the demo executive and gives the executive an
 * extension with an empty server. The call page's response carries the new operation id, which the
 * test extracts and passes to the verify page, so the call must come before verify. The telephony
 * row is removed in finally, so later tests do not dial through this setup.
 */
package com.caldedex.web.pages.call.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import standin.CentroStandIn;

/** A call through the CENTRO exchange from a follow-up (call/manager/call/centro.html), recorded on the follow-up, and its verification (verify/centro.html). */
class CentroTest
{
  @Test
  void callIsPlacedRecordedAndVerified() throws Exception
  {
    Program program = new Program();
    String id = "T47CENTRO";
    String db = "sicop_distribuidor_demo.";
    // Port 0 lets the server take any free port; its url() and verifyURL() are written into
    // Configuracion below.
    CentroStandIn centro = CentroStandIn.start(0);

    // Compliance rows, follow-ups and prospects are cleared in that order before reseeding, so a
    // rerun starts from the same state.
    Program.sql("Delete From " + db + "cumplimientoseguimientotelefonico Where IdSeguimiento = ?", id);
    Program.sql("Delete From " + db + "Seguimientos Where IdProspecto = ?", id);
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id);
    // Both settings are deleted before they are inserted, so each one holds only this run's
    // address.
    Program.sql("Delete From " + db + "Configuracion Where (Proceso = 'CENTRO' And Variable = 'URLllamada') Or (Proceso = 'Telefonia' And Variable = 'RequestXMLCentroAPI')");
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('CENTRO', 'URLllamada', ?), ('Telefonia', 'RequestXMLCentroAPI', ?)", centro.url(), centro.verifyURL());
    Program.sql("Delete From sicopbdc.ejecutivostelefonia Where IdEjecutivo = 'DEM001001'");
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Llamada', 'Centro', '5547474747', 'DEM001001', Now(), Now())", id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
    // The server is empty and the extension is 2047, which the call message below quotes.
    Program.sql("Insert Into sicopbdc.ejecutivostelefonia (IdEjecutivo, Sigueme, Extension, User, Password, Agente, Servidor) Values ('DEM001001', 0, '2047', 'agente47', 'secreto', '47', '')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);

      // the follow-up's call card dials through the CENTRO exchange, the dealer's telephony provider being none of the others
      assertTrue(program.get("call/manager/call.html?IdSeguimiento=" + id + "&Telefono=5547474747&IdProspecto=" + id).body()
          .contains("setCallURL('/call/manager/call/centro.html')"));
      // IdOperacion is sent empty because the call itself creates it.
      HttpResponse<String> call = program.post("call/manager/call/centro.html", "IdProspecto", id, "IdSeguimiento", id, "Telefono", "5547474747",
          "IdOperacion", "", "CallStateCardTelephone", "5547474747");

      assertTrue(call.body().contains("Llamando de la extensión 2047 al 5547474747"), call.body());
      // The operation id appears in the page's script as the argument after 'IdOperacion', and
      // only digits are accepted.
      Matcher operation = Pattern.compile("'IdOperacion', '([0-9]+)'").matcher(call.body());
      assertTrue(operation.find(), call.body());
      // The compliance row for this follow-up and operation stores the dialled number.
      assertEquals("5547474747", Program.sql("Select Telefono From " + db + "cumplimientoseguimientotelefonico Where IdSeguimiento = ? And IdOperacion = ?", id, operation.group(1)));

      HttpResponse<String> verify = program.post("call/manager/verify/centro.html", "IdProspecto", id, "IdSeguimiento", id, "Telefono", "5547474747",
          "IdOperacion", operation.group(1), "CallStateCardTelephone", "5547474747");

      assertTrue(verify.body().contains("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento=" + id), verify.body());
      // Verification marks the logged call successful and leaves its end no earlier than its
      // start.
      assertEquals("1", Program.sql("Select Exitosa From " + db + "cumplimientoseguimientotelefonico Where IdSeguimiento = ? And Fin >= Inicio", id));
    }
    finally
    {
      Program.sql("Delete From sicopbdc.ejecutivostelefonia Where IdEjecutivo = 'DEM001001'");
    }
  }
}
