package com.caldedex.web.pages.scheduler.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A service appointment dropped on a slot of the service scheduler is moved there, unless the ramp is taken at that time. */
class SchedulerServiceTest
{
  @Test
  void anAppointmentMovesToAFreeSlotOnly() throws Exception
  {
    Program program = new Program();
    String id = "T19C" + System.currentTimeMillis() % 1000000;
    String rampa = id + "R";

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Cita', ?, 'DEM001001', Now())", id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.CitasDeServicio (IdCita, IdRampa, Programada, IdProspecto, Status) Values (?, ?, '2027-03-10 09:00', ?, 1)", id + "A", rampa, id);
    Program.sql("Insert Into sicop_distribuidor_demo.CitasDeServicio (IdCita, IdRampa, Programada, IdProspecto, Status) Values (?, ?, '2027-03-12 11:00', ?, 1)", id + "B", rampa, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> libre = program.post("scheduler/service/sheduler/redirect.html", "RedirectPage", "1", "ReprogramarCita", "1", "IdCita", id + "A",
        "IdRampa", rampa, "Programada", "2027-3-11 9:30", "ProgramadaAnterior", "2027-3-10 9:00");

    assertTrue(libre.body().contains("Se reprogramo la cita para el dia: 2027-3-11 9:30"), libre.body());
    assertEquals("2027-03-11 09:30:00", Program.sql("Select Programada From sicop_distribuidor_demo.CitasDeServicio Where IdCita = ?", id + "A"));

    HttpResponse<String> ocupado = program.post("scheduler/service/sheduler/redirect.html", "RedirectPage", "1", "ReprogramarCita", "1", "IdCita", id + "A",
        "IdRampa", rampa, "Programada", "2027-3-12 11:00", "ProgramadaAnterior", "2027-3-11 9:30");

    assertTrue(ocupado.body().contains("No se puede generar citas."), ocupado.body());
    assertEquals("2027-03-11 09:30:00", Program.sql("Select Programada From sicop_distribuidor_demo.CitasDeServicio Where IdCita = ?", id + "A"));
  }
}
