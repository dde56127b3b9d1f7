/*
 * Drives one Assurant certification of an inventory car through the web pages while an
 * AssurantStandIn service runs inside the test. The Assurant configuration rows are pointed at the
 * service's URL, a fresh car is inserted, and the test signs in and starts the certification.
 * After each page it reads the datosAssurant and Inventario rows, so database state is asserted as
 * well as response text. The certification id can be read only after the start post creates its
 * row, and every later post reuses it.
 */
package com.caldedex.web.pages.catalogs.inventario.assurant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.seekop.assurant.standin.AssurantStandIn;

import java.time.Year;

import org.junit.jupiter.api.Test;

/** Assurant certification of an inventory car against the service's stand-in: started, its checklist loaded, not sent while incomplete, cancelled on the car. */
class AssurantTest
{
  @Test
  void certificationStartsAndIsNotSentIncomplete() throws Exception
  {
    // The service is stopped in the finally block, so it shuts down even when an assertion fails
    // partway through.
    AssurantStandIn service = AssurantStandIn.start(0);
    try
    {
      Program program = new Program();
      // Clock milliseconds modulo 10^9 keep the id short and rarely repeated. For example,
      // 1700000123456 ms gives "A123456".
      String id = "A" + System.currentTimeMillis() % 1000000000;
      // The time is zero-padded to 14 digits, so 42 becomes 3N100000000000042, a 17-character VIN.
      String vin = "3N1" + String.format("%014d", System.nanoTime() % 100000000000000L);
      String year = String.valueOf(Year.now().getValue());

      // Deleting first leaves only the three rows inserted next, whatever an earlier run left
      // behind.
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Assurant'");
      Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Assurant', 'URL', ?), ('Assurant', 'Usuario', 'demo'), ('Assurant', 'Password', 'demo')",
          service.url());
      // Modelo holds the current year, which the start page is then expected to show between tags.
      Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, Modelo, Kilometraje, Activo, Vendido) Values (?, ?, ?, '1200', 1, 0)", id, vin, year);
      assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

      String start = program.get("catalogs/inventario/assurant.html?TipoProceso=CERTIFICACION&IdInventario=" + id).body();
      assertTrue(start.contains("Iniciar proceso") && start.contains(">" + year + "<"), start);

      // IdYear is sent as the year plus "|X", while Year, IdModel and IdVersion carry the plain
      // year. This post creates the datosAssurant row that the next query reads.
      String started = program.post("catalogs/inventario/assurant/process.html", "TipoProceso", "CERTIFICACION", "IdInventario", id, "IdYear", year + "|X", "Year", year,
          "IdModel", year + "-VERSA", "Modelo", "VERSA", "IdVersion", year + "-VERSA-SENSE", "Version", "SENSE", "GarantiaFabrica", "1").body();
      String idCertificacion = Program.sql("Select IdCertificacion From sicop_distribuidor_demo.datosAssurant Where IdInventario = ?", id);
      assertTrue(started.contains("IdCertificacion=" + idCertificacion), started);
      // Starting the process leaves both the certification's Status and the car's Certificado at
      // 5.
      assertEquals("5", Program.sql("Select Status From sicop_distribuidor_demo.datosAssurant Where IdCertificacion = ?", idCertificacion));
      assertEquals("5", Program.sql("Select Certificado From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));

      String process = program.get("catalogs/inventario/assurant.html?TipoProceso=CERTIFICACION&IdInventario=" + id).body();
      assertTrue(process.contains("Enviar a revisión") && process.contains("DOCUMENTOS"), process);
      // The loaded checklist must have four question rows for this certification.
      assertEquals("4", Program.sql("Select Count(*) From sicop_distribuidor_demo.preguntasAssurant Where IdCertificacion = ?", idCertificacion));

      // A request to send for review while the checklist is unanswered must be refused, and the
      // refusal must name the SERVICIOS section.
      String refused = program.post("catalogs/inventario/assurant/process.html", "TipoProceso", "CABMIOSTATUS", "IdCertificacion", idCertificacion,
          "Status", "Enviado a revisión").body();
      assertTrue(refused.contains("Faltan datos requeridos") && refused.contains("SERVICIOS"), refused);
      // The refused request must leave the status at 5.
      assertEquals("5", Program.sql("Select Status From sicop_distribuidor_demo.datosAssurant Where IdCertificacion = ?", idCertificacion));

      String cancelled = program.post("catalogs/inventario/assurant/process.html", "TipoProceso", "CABMIOSTATUS", "IdCertificacion", idCertificacion,
          "Status", "Cancelada usuario").body();
      // Cancelling moves the car's Certificado to 8. The cancel response is passed as the failure
      // message.
      assertEquals("8", Program.sql("Select Certificado From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id), cancelled);
      // Removes the certification row that the start post created.
      Program.sql("Delete From sicop_distribuidor_demo.datosAssurant Where IdCertificacion = ?", idCertificacion);
    }
    finally
    {
      service.stop();
    }
  }
}
