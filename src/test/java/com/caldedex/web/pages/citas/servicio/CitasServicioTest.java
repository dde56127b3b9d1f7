/*
 * Books service appointments through citas/servicio/insert.html for prospects inserted straight
 * into the database, then reads CitasDeServicio, Seguimientos and Prospectos back. The first test
 * posts every field by hand. It checks that the appointment is stored, that a follow-up linked by
 * IdSeguimiento carries the same time and activity detail, and that the prospect gets the car. A
 * second post for the same prospect and ramp must then be reported as an update. The second test
 * builds its post from the rendered form and checks that the address lands in the prospect and
 * comes back on the form. The third shows that an activity is required.
 */
package com.caldedex.web.pages.citas.servicio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A service appointment booked for a prospect on a ramp slot is stored with its follow-up, and the prospect keeps the car. */
class CitasServicioTest
{
  @Test
  void anAppointmentIsBookedWithItsFollowUp() throws Exception
  {
    Program program = new Program();
    // The last six digits of the millisecond clock keep prospect and ramp ids apart between runs.
    String id = "T19S" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Servicio', ?, 'DEM001001', Now())", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // Programada is sent unpadded ("2027-4-5 9:00") and read back below as "2027-04-05 09:00:00",
    // so the page turns the text into a date.
    HttpResponse<String> cita = program.post("citas/servicio/insert.html", "IdProspecto", id, "IdTipoActividadDetalle", "T19TAD", "IdTipoActividad", "T19TA", "IdAuto", "T19AUTO",
        "Modelo", "2024", "Programada", "2027-4-5 9:00", "IdRampa", id + "R", "Observaciones", "Afinacion mayor");

    assertTrue(cita.body().contains("Se ha insertado la cita de servicio correctamente."), cita.body());
    // The appointment is found by prospect and ramp, the pair the second post reuses.
    assertEquals("2027-04-05 09:00:00", Program.sql("Select Programada From sicop_distribuidor_demo.CitasDeServicio Where IdProspecto = ? And IdRampa = ?", id, id + "R"));
    assertEquals("Afinacion mayor", Program.sql("Select Observaciones From sicop_distribuidor_demo.CitasDeServicio Where IdProspecto = ?", id));
    // IdSeguimiento links the appointment to its follow-up row, and both must carry the same
    // programmed time.
    String idSeguimiento = Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.CitasDeServicio Where IdProspecto = ?", id);
    assertNotNull(idSeguimiento);
    assertEquals("T19TAD", Program.sql("Select IdTipoActividadDetalle From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ? And IdProspecto = ?", idSeguimiento, id));
    assertEquals("2027-04-05 09:00:00", Program.sql("Select Programada From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    // The IdAuto posted is written to the prospect's IdAutoActual.
    assertEquals("T19AUTO", Program.sql("Select IdAutoActual From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id));

    // Saving the same slot again updates the appointment and leaves the prospect's owner as it was.
    String propietario = Program.sql("Select IdPropietario From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    // Same prospect, ramp and time as the first post; only Observaciones differs.
    HttpResponse<String> otra = program.post("citas/servicio/insert.html", "IdProspecto", id, "IdTipoActividadDetalle", "T19TAD", "IdTipoActividad", "T19TA", "IdAuto", "T19AUTO",
        "Modelo", "2024", "Programada", "2027-4-5 9:00", "IdRampa", id + "R", "Observaciones", "Afinacion menor");
    assertTrue(otra.body().contains("Se ha actualizado la cita de servicio correctamente."), otra.body());
    // The owner must be non-empty, so the equality cannot pass on two empty values.
    assertTrue(!propietario.isEmpty() && propietario.equals(Program.sql("Select IdPropietario From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id)), propietario);
  }

  /** The appointment's form (index.html) keeps the address typed: street, Colonia and CP stored in the prospect and shown again. */
  @Test
  void theAddressTypedIsKept() throws Exception
  {
    Program program = new Program();
    String id = "H4CS" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Servicio', ?, 'DEM001001', Now())", id, id);
    program.signIn(Program.USER, Program.PASSWORD);
    // The ramp id is the prospect id plus "R", the time's space is encoded as %20 and
    // IdSeguimiento is left empty; the same address is fetched again at the end.
    String form = "citas/servicio/index.html?IdProspecto=" + id + "&IdRampa=" + id + "R&Programada=2027-4-7%209:00&IdSeguimiento=";

    // The post is built from the page this form returns, with the activity detail, car and address
    // fields given here.
    HttpResponse<String> cita = program.post("citas/servicio/insert.html", Program.form(program.get(form).body(), "IdTipoActividadDetalle", "DEMTAD0001", "IdAuto", "T19AUTO",
        "Calle", "Reforma", "Colonia", "Centro", "CP", "72000"));

    assertTrue(cita.body().contains("Se ha insertado la cita de servicio correctamente."), cita.body());
    // Concat_Ws joins street, Colonia and CP with '|', so one query checks all three.
    assertEquals("Reforma|Centro|72000", Program.sql("Select Concat_Ws('|', Calle, Colonia, CP) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id));
    // Reopening the same form must show the Colonia now stored in the prospect.
    assertEquals("Centro", Program.control(program.get(form).body(), "Colonia"));
  }

  /** Without an activity chosen nothing is booked. */
  @Test
  void anAppointmentNeedsAnActivity() throws Exception
  {
    Program program = new Program();
    // The "N" suffix keeps this id apart from ids the other tests take in the same millisecond.
    String id = "T19S" + System.currentTimeMillis() % 1000000 + "N";

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Servicio', ?, 'DEM001001', Now())", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // Neither IdTipoActividadDetalle nor IdTipoActividad is sent.
    HttpResponse<String> cita = program.post("citas/servicio/insert.html", "IdProspecto", id, "IdAuto", "T19AUTO", "Programada", "2027-4-6 9:00", "IdRampa", id + "R");

    assertTrue(cita.body().contains("Debe seleccionar una actividad."), cita.body());
    // A null from the query means no appointment row was written for the prospect.
    assertNull(Program.sql("Select IdCita From sicop_distribuidor_demo.CitasDeServicio Where IdProspecto = ?", id));
  }
}
