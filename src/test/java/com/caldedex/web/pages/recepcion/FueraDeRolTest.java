package com.caldedex.web.pages.recepcion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

import standin.BPMStandIn;

/**
 * Reception's out-of-turn form (recepcion/fuera/rol.html, Asignar): the prospect keeps the two telephones and the e-mail typed,
 * its follow-up takes the reception's activity and goes to the dealer's BPM service (system parameter URL/BPM), whose answer is
 * logged in BitacoraDetonacionMS.
 */
class FueraDeRolTest
{
  @Test
  void walkInKeepsTelephonesAndEMail() throws Exception
  {
    Program program = new Program();
    String id = "T52R" + System.currentTimeMillis() % 1000000;
    BPMStandIn bpm = BPMStandIn.start(0);
    String url = Program.sql("Select Valor From sicop_distribuidor_demo.Configuracion Where Proceso = 'URL' And Variable = 'BPM'");
    Program.sql("Replace Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('URL', 'BPM', ?)", bpm.url());
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);

      String form = program.get("recepcion/fuera/rol.html?fueraRol=true").body();
      // the form's names show with the dealer's configuration (configuracionaplicacion): typed as its fields are named
      String[] visita = Program.form(form, "Nombre", "Caro", "Paterno", id, "Materno", "Rec", "Telefono0", "5552000021", "TelefonoType1", "1", "Telefono1", "5552000022",
          "eMail", id, "Dominio", "rec.mx");
      String duplicados = program.post("prospectos/ventas/duplicados.html", visita).body();
      assertTrue(duplicados.contains("/prospectos/insert.html?AdjuntarArchivo=&CapturaSimple="), duplicados);
      program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=", visita);

      assertEquals("5552000021|0|5552000022|1|" + id + "@rec.mx", Program.sql("Select Concat_Ws('|', Oficina1, TelefonoTipo0, Oficina2, TelefonoTipo1, eMail) From sicop_distribuidor_demo.Prospectos Where Paterno = ?", id));

      // the visit's follow-up takes the reception's activity (Recepcion/TipoActividad, Prospectos/TipoActividadDetalle): the prospect's page lists it
      String idProspecto = Program.sql("Select IdProspecto From sicop_distribuidor_demo.Prospectos Where Paterno = ?", id);
      String idSeguimiento = Program.sql("Select IdSeguimiento From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And IdTipoActividad = 'DEMTA00001' And IdTipoActividadDetalle = 'DEMTAD0001'", idProspecto);
      assertTrue(idSeguimiento != null, "the visit's follow-up with its activity");
      String prospecto = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto).body();
      assertTrue(prospecto.contains("seguimientocumplir.html?IdSeguimiento=" + idSeguimiento + "&amp;IdProspecto=" + idProspecto), prospecto);
      assertEquals("1|valid: true, status: Seguimiento procesado con éxito, IdSeguimiento: " + idSeguimiento + ", Revisar: 0",
          Program.sql("Select Concat(Count(*), '|', Max(Respuesta)) From sicop_distribuidor_demo.BitacoraDetonacionMS Where IdSeguimiento = ? And Revisar = '0'", idSeguimiento));
      assertTrue(bpm.revisiones().stream().anyMatch(r -> idSeguimiento.equals(r.get("IdSeguimiento")) && "0".equals(r.get("Revisar"))), bpm.revisiones().toString());
    }
    finally
    {
      Program.sql("Update sicop_distribuidor_demo.Configuracion Set Valor = ? Where Proceso = 'URL' And Variable = 'BPM'", url);
      bpm.stop();
    }
  }
}
