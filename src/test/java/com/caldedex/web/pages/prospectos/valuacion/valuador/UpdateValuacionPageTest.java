/*
 * Covers the valuator's valuation pages. The first test seeds a valuation in status 2 and checks
 * that the form opens with zero prices, both for that valuation and for a new one. It then saves
 * prices and reads them back rounded, shows them again, confirms and authorizes the valuation, and
 * checks that an unknown id is reported. The second test changes one telephone through the form
 * and checks that the other contact fields are kept. The third follows the "Nueva valuación"
 * button and checks that no Valuacion row is created.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The valuator's valuation: saving its prices (update/valuacion.html, shown again by index.html) and authorizing it (confirmprocess.html, autorizacion.html). */
class UpdateValuacionPageTest
{
  /**
   * Schema prefix put before every dealer table name in these queries.
   */
  private static final String DEALER = "sicop_distribuidor_demo.";

  @Test
  void valuationIsSavedShownAndAuthorized() throws Exception
  {
    Program program = new Program();
    // a prospect of the user's brand (its id starts with the brand's)
    String idProspecto = "DEMT07V" + System.currentTimeMillis() % 1000000;
    // The valuation id is the prospect id plus "V", so it is as unique as the prospect id.
    String idValuacion = idProspecto + "V";

    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Eva', 'Valuada', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into " + DEALER + "Valuacion (IdValuacion, IdProspecto, Solicitud, IdStatus, IdDistribuidorValuacion) Values (?, ?, Now(), '2', 'DEM001')", idValuacion, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    // the valuator's form opens on the valuation not yet priced, and on a new one, with its prices at 0
    for (String valuacion : new String[] { "IdValuacion=" + idValuacion, "NuevaValuacion=1" })
    {
      HttpResponse<String> form = program.get("prospectos/valuacion/valuador/index.html?" + valuacion + "&IdProspecto=" + idProspecto);
      // The exact markup checks that the price field is decimal input and starts at 0.00.
      assertTrue(form.statusCode() == 200 && form.body().contains("name=\"PrecioVenta\" maxlength=\"100\" inputmode=\"decimal\" value=\"0.00\""), form.body());
    }

    // Prices are posted with thousands separators; "190,000.00" must be stored so that Round gives
    // 190000. The status field is posted as IdSatatus, with that spelling.
    HttpResponse<String> update = program.post("prospectos/valuacion/valuador/update/valuacion.html", "IdProspecto", idProspecto, "IdValuacion", idValuacion, "IdSeguimiento", "",
        "IdSatatus", "2", "StatusValuacion", "EV", "PrecioCompra", "190,000.00", "PrecioVenta", "240,000.00", "PrecioPagar", "195,000.00", "PrecioPactado", "196,000.00",
        "PrecioPromedioToma", "200000", "NumeroTomasPromedio", "3", "DiasPromedioInventario", "40", "Placas", "ABC123", "Cumple", "1", "ObservacionesValuacion", "Buen estado");

    // After saving, the answer points back to the form of the same valuation.
    assertTrue(update.body().contains("valuador/index.html?IdValuacion=" + idValuacion), update.body());
    assertEquals("190000", Program.sql("Select Round(PrecioCompra) From " + DEALER + "Valuacion Where IdValuacion = ?", idValuacion));
    assertEquals("196000", Program.sql("Select Round(PrecioPactado) From " + DEALER + "Valuacion Where IdValuacion = ?", idValuacion));
    // The save moves IdStatus from 2 to 3 and stores the plates and the observations in the same
    // row.
    assertEquals("3", Program.sql("Select IdStatus From " + DEALER + "Valuacion Where IdValuacion = ? And Placas = 'ABC123' And Observaciones = 'Buen estado'", idValuacion));

    HttpResponse<String> index = program.get("prospectos/valuacion/valuador/index.html?IdValuacion=" + idValuacion + "&IdProspecto=" + idProspecto);

    // The stored price is shown again with its separator and two decimals.
    assertTrue(index.body().contains("value=\"195,000.00\""), index.body());

    HttpResponse<String> confirm = program.get("prospectos/valuacion/valuador/confirmprocess.html?IdValuacion=" + idValuacion + "&IdProspecto=" + idProspecto);

    // confirmprocess.html answers with the authorization URL for the same valuation and prospect.
    assertTrue(confirm.body().contains("/prospectos/valuacion/valuador/autorizacion.html?IdValuacion=" + idValuacion + "&IdProspecto=" + idProspecto), confirm.body());
    assertTrue(program.get("prospectos/valuacion/valuador/autorizacion.html?IdValuacion=" + idValuacion + "&IdProspecto=" + idProspecto).body().contains("Valuación autorizada"));
    assertEquals("1", Program.sql("Select Autorizado From " + DEALER + "Valuacion Where IdValuacion = ?", idValuacion));
    // T07NADA has no Valuacion row, so confirmprocess.html must report the record as not found.
    assertTrue(program.get("prospectos/valuacion/valuador/confirmprocess.html?IdValuacion=T07NADA&IdProspecto=" + idProspecto).body().contains("El registro no fue encontrado"));
  }

  /** The valuator's form posts the prospect's telephones and e-mails with the valuation: the one changed is stored, the others kept. */
  @Test
  void valuationFormKeepsTheTelephonesAndEMails() throws Exception
  {
    Program program = new Program();
    String idProspecto = "DEMT52V" + System.currentTimeMillis() % 1000000;
    String idValuacion = idProspecto + "V";

    // The prospect starts with two office phones of types 0 and 1, plus a home e-mail and an
    // office e-mail.
    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Oficina1, TelefonoTipo0, Oficina2, TelefonoTipo1, eMail, eMailOficina) "
        + "Values (?, 'Eva', 'Valuada', 'DEM001001', Now(), '5552000051', 0, '5552000052', 1, 'eva@casa.mx', 'eva@oficina.mx')", idProspecto);
    Program.sql("Insert Into " + DEALER + "Valuacion (IdValuacion, IdProspecto, Solicitud, IdStatus, IdDistribuidorValuacion, PrecioVenta, PrecioCompra, PrecioPromedioToma, PrecioPagar, PrecioPactado) Values (?, ?, Now(), '2', 'DEM001', 0, 0, 0, 0, 0)",
        idValuacion, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("prospectos/valuacion/valuador/index.html?IdValuacion=" + idValuacion + "&IdProspecto=" + idProspecto).body();
    // The form must show the second office number, so posting the form unchanged sends it back as
    // it was.
    assertTrue(form.contains("5552000052"), form);
    // The ids and status go in the query string; the body is the form's own fields with only
    // Telefono0 changed.
    program.post("prospectos/valuacion/valuador/update/valuacion.html?IdSeguimiento=&IdSatatus=2&IdValuacion=" + idValuacion + "&StatusValuacion=EV&IdProspecto=" + idProspecto,
        Program.form(form, "Telefono0", "5552000053"));

    // Telefono0 must land in Oficina1, while Oficina2, TelefonoTipo1 and both e-mails keep their
    // seeded values.
    assertEquals("5552000053|5552000052|1|eva@casa.mx|eva@oficina.mx", Program.sql("Select Concat_Ws('|', Oficina1, Oficina2, TelefonoTipo1, eMail, eMailOficina) From " + DEALER
        + "Prospectos Where IdProspecto = ?", idProspecto));
  }

  /** "Nueva valuación" (update/status.html, StatusValuacion NV) reopens the form for a new valuation and stores no request: the save makes it. */
  @Test
  void newValuationButtonStoresNoRequest() throws Exception
  {
    Program program = new Program();
    String idProspecto = "DEMT74V" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into " + DEALER + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdAutoActual) Values (?, 'Noe', 'Nueva', 'DEM001001', Now(), 'DEMA01')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    String index = program.get("prospectos/valuacion/valuador/index.html?NuevaValuacion=1&IdProspecto=" + idProspecto).body();
    // "&amp;" is unescaped first so that the matched URL can be posted as it stands. Group 1 is
    // the button's path without its leading slash, with a query that holds StatusValuacion=NV.
    Matcher button = Pattern.compile("'/(prospectos/valuacion/valuador/update/status\\.html[^']*StatusValuacion=NV[^']*)'").matcher(index.replace("&amp;", "&"));
    assertTrue(button.find(), index);

    // Posts the form's own fields to the button's URL, the way the button would.
    HttpResponse<String> answer = program.post(button.group(1), Program.form(index));

    // The answer sends the user back to the form with NuevaValuacion=1.
    assertTrue(answer.body().contains("NuevaValuacion=1"), answer.body());
    // A count of "0" shows that the button stored no valuation for the prospect.
    assertEquals("0", Program.sql("Select Count(*) From " + DEALER + "Valuacion Where IdProspecto = ?", idProspecto));
  }
}
