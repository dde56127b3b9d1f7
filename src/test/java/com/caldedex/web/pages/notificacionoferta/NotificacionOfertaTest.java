/*
 * Two flows of the offer page reached without signing in, through a kfg9 parameter that
 * Utilidades.Encriptar builds from IdValuacion and IdDistribuidor. The first seeds a dealer with
 * its own country, currency and database entry, plus a car and a valuation in status 3 with an
 * accepted proposal. It opens the page with Reconsiderar=1 and checks the status, the acceptance
 * flag and the offer shown. The second opens the page, posts its offer form to
 * mensajedespedida.html, then checks the valuation status and the scheduled follow-up. Finally it
 * signs in to see that follow-up on the prospect's page.
 */
package com.caldedex.web.pages.notificacionoferta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.pages.encuestadecalidad.Utilidades;

import org.junit.jupiter.api.Test;

/**
 * The offer notification that a prospect opens from the encrypted link (no sign-in): asking to reconsider reopens the
 * valuation (status 10, proposal not accepted) and the page shows the dealer's offer for the car (its last
 * proposal before a zero one) in the currency of the dealer's country.
 */
class NotificacionOfertaTest
{
  @Test
  void reconsideringReopensTheValuationAndShowsTheOffer() throws Exception
  {
    Program program = new Program();
    // The keys are fixed here, so each table is cleared of this key before its insert to let
    // reruns succeed.
    String id = "T22NOF";
    String dealer = "T40P2D";
    String db = "sicop_distribuidor_demo.";

    // Dealer, database entry and currency rows are deleted first because the fixed keys would
    // otherwise clash with a previous run.
    Program.sql("Delete From sicopbdc.Distribuidores Where IdDistribuidor = ?", dealer);
    Program.sql("Delete From sicopbdc.BasesDeDatos Where IdBaseDeDatos = ?", dealer);
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdBaseDeDatos, IdMarca, IdPais) Values (?, 'Distribuidor T22', 1, ?, 'DEM', 'T2')", dealer, dealer);
    Program.sql("Delete From sicopdbseminuevos.monedas Where IdPais = 'T2'");
    Program.sql("Insert Into sicopdbseminuevos.monedas (IdMoneda, IdPais) Values ('T2M', 'T2')");
    // The dealer's database entry names sicop_distribuidor_demo, the schema where the valuation
    // rows below are inserted.
    Program.sql("Insert Into sicopbdc.BasesDeDatos (IdBaseDeDatos, IdServidor, Nombre) Values (?, 'SRV001', 'sicop_distribuidor_demo')", dealer);
    for (String table : new String[] { "valuacion", "valuacionprecios" })
      Program.sql("Delete From " + db + table + " Where IdValuacion = ?", id);
    Program.sql("Delete From " + db + "prospectos Where IdProspecto = ?", id);
    Program.sql("Delete From sicopdbseminuevos.autos Where IdAuto = ?", id);
    Program.sql("Insert Into " + db + "prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno) Values (?, 'Ana', 'Luz', 'Soto', 'Ruiz')", id);
    Program.sql("Insert Into sicopdbseminuevos.autos (IdAuto, Nombre, Activo) Values (?, 'Sedan T22', 1)", id);
    Program.sql("Insert Into " + db + "valuacion (IdValuacion, IdProspecto, IdEjecutivoValuacion, IdStatus, IdAutoActual) Values (?, ?, 'DEM001001', '3', ?)", id, id, id);
    // Propuesta1 is 150000 and Propuesta2 is 0, which makes 150000 the last proposal before a zero
    // one. Vigencia is set five days after today.
    Program.sql("Insert Into " + db + "valuacionprecios (IdValuacion, Propuesta, Propuesta1, Propuesta2, ModalVisualizar, PropuestaAceptada, Vigencia)"
        + " Values (?, 1, '150000', '0', '1', '1', Date_Add(CurDate(), Interval 5 Day))", id);
    // Encrypts the plain query into the kfg9 value. The get below carries no sign-in, only this
    // parameter.
    String kfg9 = Utilidades.Encriptar("IdValuacion=" + id + "&IdDistribuidor=" + dealer);

    String page = program.get("notificacion/oferta.html?Reconsiderar=1&kfg9=" + kfg9).body();

    assertEquals("10", Program.sql("Select IdStatus From " + db + "valuacion Where IdValuacion = ?", id));
    assertEquals("0", Program.sql("Select PropuestaAceptada From " + db + "valuacionprecios Where IdValuacion = ?", id));
    // The amount must appear with a thousands separator and prefixed by T2M, the currency row
    // inserted for the dealer's country T2.
    assertTrue(page.contains("Distribuidor T22") && page.contains("tu Sedan T22?") && page.contains("value=\"T2M 150,000\""), page);
  }

  /** Accepting the offer (the offer form's ACEPTAR) schedules the take-over's follow-up with the brand's activity of use 87; the prospect's page lists it. */
  @Test
  void acceptingTheOfferSchedulesItsFollowUp() throws Exception
  {
    Program program = new Program();
    // The clock modulo 1000000 makes the key unique per run, so nothing is deleted first as in the
    // other test.
    String id = "T61A" + System.currentTimeMillis() % 1000000;
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdStatus, PrimerContacto) Values (?, 'Ana', '', ?, 'Ruiz', 'DEM001001', 'DEMST00001', Now())", id, id);
    Program.sql("Insert Into sicopdbseminuevos.autos (IdAuto, Nombre, Activo) Values (?, 'Sedan T61', 1)", id);
    Program.sql("Insert Into " + db + "valuacion (IdValuacion, IdProspecto, IdEjecutivoValuacion, IdStatus, IdAutoActual) Values (?, ?, 'DEM001001', '3', ?)", id, id, id);
    // PropuestaAceptada starts at 0 here, so any acceptance comes from the form post.
    Program.sql("Insert Into " + db + "valuacionprecios (IdValuacion, Propuesta, Propuesta1, Propuesta2, ModalVisualizar, PropuestaAceptada, Vigencia)"
        + " Values (?, 1, '150000', '0', '1', '0', Date_Add(CurDate(), Interval 5 Day))", id);
    String kfg9 = Utilidades.Encriptar("IdValuacion=" + id + "&IdDistribuidor=DEM001");

    String page = program.get("notificacion/oferta.html?kfg9=" + kfg9).body();
    // Cuts the FormularioCotizacion form from its opening tag to the first </form> after it. That
    // markup is handed to Program.form for the post.
    String form = page.substring(page.indexOf("<form id=\"FormularioCotizacion\""), page.indexOf("</form>", page.indexOf("<form id=\"FormularioCotizacion\"")));
    program.post("notificacion/oferta/mensajedespedida.html?kfg9=" + kfg9, Program.form(form));

    // Status 12 is what the posted offer form must leave on the valuation.
    assertEquals("12", Program.sql("Select IdStatus From " + db + "valuacion Where IdValuacion = ?", id));
    // The next assertion treats null from Program.sql as no matching follow-up.
    String idSeguimiento = Program.sql("Select IdSeguimiento From " + db + "Seguimientos Where IdProspecto = ? And IdTipoActividad = 'DEMTA00001' And IdTipoActividadDetalle = 'DEMTAD0003'", id);
    assertTrue(idSeguimiento != null, "the follow-up with the activity of use 87");
    program.signIn(Program.USER, Program.PASSWORD);
    String prospecto = program.get("prospectos/manager/index.html?IdProspecto=" + id).body();
    // The link is HTML-escaped in the page, hence &amp; between its parameters.
    assertTrue(prospecto.contains("seguimientocumplir.html?IdSeguimiento=" + idSeguimiento + "&amp;IdProspecto=" + id), prospecto);
  }
}
