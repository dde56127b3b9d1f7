/*
 * Exercises the follow-up action endpoint process.html over HTTP, one test per TipoProceso, and
 * checks both the returned page and the database rows it writes. Each test first calls start(),
 * which inserts a prospect and an open follow-up linked to a purchase-process id and then signs
 * in. All ids share a suffix taken from the clock. A typical test first posts with a missing or
 * invalid field, asserts the Spanish refusal text and that cumplida() still reads "0". It then
 * posts the valid form and reads the stored rows back through Program.sql.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The follow-up's paperwork on credit, payment and vehicle (multi/seguimiento/accion/process.html, TipoProceso ASC, TCR, FP, CV, ASSEA, INV, IRAE, PNP, PROCESOVENTA, PROCESOCONFIRMACION, CHANGEDATE, CONFENTREGA, ADDACC, ENVVAL, GVALOLX, INVP). */
class TramitesTest
{
  /**
   * Relative path that every action post targets; the ENVVAL tests append their query string to
   * it.
   */
  private static final String PROCESS = "multi/seguimiento/accion/process.html";

  /**
   * Last six decimal digits of the clock in milliseconds. A time ending in ...4123456 gives
   * "123456", while one ending in ...0001234 gives the shorter "1234", since String.valueOf drops
   * no digits but has no padding. JUnit builds a new instance per test method by default, so each
   * test computes its own suffix.
   */
  private final String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
  /**
   * The prospect id every request and query of the test refers to.
   */
  private final String idProspecto = "T33P" + suffix;
  /**
   * The follow-up that the actions fulfil; cumplida() reads its state.
   */
  private final String idSeguimiento = "T33S" + suffix;

  /**
   * Must run before any request. It inserts the prospect with status T33ANT and a follow-up whose
   * Cumplida holds the placeholder that cumplida() counts as not fulfilled. It links that
   * follow-up to process id "T33R" + suffix, then signs in.
   */
  private Program start() throws Exception
  {
    Program program = new Program();

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdStatus, PrimerContacto) Values (?, 'Tere', 'Tramite', 'DEM001001', 'T33ANT', Now())", idProspecto);
    // The third parameter is the process id that the CV, INV and IRAE actions write into
    // ProspectosProcesosDeCompra, and that the scheduled follow-up inherits.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdProceso, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', ?, Now(), '1900-01-01 00:00:00', 'Tramite')",
        idSeguimiento, idProspecto, "T33R" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);
    return program;
  }

  /**
   * Returns "1" once the follow-up has a real fulfilment date and "0" while it still holds the
   * placeholder, because the comparison evaluates to 1 or 0; the tests compare it as text.
   */
  private String cumplida() throws Exception
  {
    return Program.sql("Select Year(Cumplida) > 1900 From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento);
  }

  /**
   * ASC: the modal lists credit-status activity details, and the action accepts only such a detail
   * before fulfilling and rescheduling.
   */
  @Test
  void creditStatusFulfilsTheFollowUpAndSchedulesTheChosenOne() throws Exception
  {
    Program program = start();
    String aprobado = "T33A" + suffix;
    String otro = "T33O" + suffix;

    // A stage that both activity details below hang from.
    Program.sql("Insert Into sicop_marca_demo.Etapas (IdEtapa, Nombre, Color, Orden) Values (?, 'Credito', '#fff', 1)", "T33E" + suffix);
    // The first detail has StatusCredito 1 and carries status T33CR with substatus T33SB; the
    // second has StatusCredito 0, so it is the one the refused post picks.
    Program.sql("Insert Into sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus, StatusCredito, Activo) Values (?, ?, 'T33TA', ?, 'T33CR', 'T33SB', 1, 1), (?, 'Llamada T33', 'T33TA', ?, 'T33LL', '', 0, 1)",
        aprobado, "Credito aprobado " + suffix, "T33E" + suffix, otro, "T33E" + suffix);

    // The modal must show the credit detail by name and carry the ASC process type it posts back.
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=ASC&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);
    assertTrue(modal.body().contains("Credito aprobado " + suffix), modal.body());
    assertTrue(modal.body().contains("ASC"), modal.body());

    // Choosing the StatusCredito 0 detail is rejected, and the follow-up stays open.
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "ASC", "wUsos", " a.StatusCredito = 1 ", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdTipoActividadDetalle", otro);
    assertTrue(refused.body().contains("Selecciona el seguimiento a programar."), refused.body());
    assertEquals("0", cumplida());

    // The valid post fulfils the current follow-up, schedules a new one of the approved detail and
    // sets the prospect's status and substatus.
    HttpResponse<String> saved = program.post(PROCESS, "TipoProceso", "ASC", "wUsos", " a.StatusCredito = 1 ", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento,
        "IdTipoActividadDetalle", aprobado, "IdStatus", "T33CR", "IdSubstatus", "T33SB");
    assertEquals(200, saved.statusCode());
    assertTrue(saved.body().contains("hideModalDialog"), saved.body());
    assertEquals("1", cumplida());
    // The new follow-up is found as the still-open one of the approved detail, and it inherits the
    // process id of the fulfilled one.
    assertEquals("T33R" + suffix, Program.sql("Select IdProceso From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And IdTipoActividadDetalle = ? And Year(Cumplida) = 1900", idProspecto, aprobado));
    assertEquals("T33CR T33SB", Program.sql("Select Concat(IdStatus, ' ', IdSubStatus) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
  }

  @Test
  void paymentMethodAndCreditPaperworkAreSaved() throws Exception
  {
    Program program = start();

    // FP with an empty payment type is refused before anything is stored.
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "FP", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdTipoDeCompra", "", "Apartado", "5000");
    assertTrue(refused.body().contains("Selecciona la forma de pago."), refused.body());

    // The response is not checked; the rows show the payment type went to Prospectos and the
    // deposit to ProspectosDatosAdicionales.
    program.post(PROCESS, "TipoProceso", "FP", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdTipoDeCompra", "T33TC", "Apartado", "5000");
    assertEquals("T33TC", Program.sql("Select IdTipoDeCompra From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    assertEquals("5000", Program.sql("Select Apartado From sicop_distribuidor_demo.ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto));

    // TCR with an empty activity detail still closes the modal and fulfils the follow-up.
    HttpResponse<String> tramite = program.post(PROCESS, "TipoProceso", "TCR", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento,
        "Plazo", "24", "Enganche", "20000", "TipoCredito", "1", "IdTipoActividadDetalle", "");
    assertTrue(tramite.body().contains("hideModalDialog"), tramite.body());
    // The credit details are keyed by the follow-up; the Concat order is Enganche, Plazo,
    // TipoDeCredito, so the posted 24, 20000 and 1 read "20000 24 1".
    assertEquals("20000 24 1", Program.sql("Select Concat(Enganche, ' ', Plazo, ' ', TipoDeCredito) From sicop_distribuidor_demo.ProspectosTramitesDetalles Where IdSeguimiento = ?", idSeguimiento));
    assertEquals("1", cumplida());
  }

  @Test
  void assignedCarIsConfirmedIntoThePurchaseProcess() throws Exception
  {
    Program program = start();

    // A free unit: active, not sold and with no prospect.
    Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, Activo, Vendido, IdProspecto) Values (?, ?, 1, 0, '')", "T33K" + suffix, "T33VIN" + suffix);
    // With AsignarInventario=1 and a unit, the CV modal opens as the confirmation of the car of
    // interest.
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=CV&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento + "&IdInventario=T33K" + suffix + "&VIN=T33VIN" + suffix + "&AsignarInventario=1");
    assertTrue(modal.body().contains("Confirmar Auto de Interes"), modal.body());

    // The post writes the VIN into the purchase process of T33R, gives the unit to the prospect
    // and fulfils the follow-up.
    program.post(PROCESS, "TipoProceso", "CV", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdInventario", "T33K" + suffix, "VIN", "T33VIN" + suffix, "AsignarInventario", "1");
    assertEquals("T33VIN" + suffix, Program.sql("Select Vin From sicop_distribuidor_demo.ProspectosProcesosDeCompra Where IdProceso = ?", "T33R" + suffix));
    assertEquals(idProspecto, Program.sql("Select IdProspecto From sicop_distribuidor_demo.Inventario Where IdInventario = ?", "T33K" + suffix));
    assertEquals("1", cumplida());

    // Two business-type rows for the prospect: an inactive one under process T33Q and an active
    // one under the follow-up's own process T33R.
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, IdProceso, Activo, Registro) Values (?, ?, 0, '2020-01-01'), (?, ?, 1, '2021-01-01')",
        idProspecto, "T33Q" + suffix, idProspecto, "T33R" + suffix);
    HttpResponse<String> apartado = program.get("multi/seguimiento/modal.html?Tipo=COAP&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);
    assertTrue(apartado.body().contains("IsCliente"), apartado.body());
    // A CV post with IsCliente but no inventory fields.
    program.post(PROCESS, "TipoProceso", "CV", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IsCliente", "1");
    // Only the T33R row is marked. It is both the active row and the follow-up's process, so the
    // test does not tell which rule picks it; the T33Q row keeps NULL, which the query hands back
    // as null.
    assertEquals("1", Program.sql("Select IsCliente From sicop_distribuidor_demo.ProspectosTipoNegocio Where IdProceso = ?", "T33R" + suffix));
    assertEquals(null, Program.sql("Select IsCliente From sicop_distribuidor_demo.ProspectosTipoNegocio Where IdProceso = ?", "T33Q" + suffix));
  }

  @Test
  void carDeliveryStatusNeedsAnOption() throws Exception
  {
    Program program = start();

    // ASSEA without StatusEntrega is refused and leaves the follow-up open.
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "ASSEA", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "FechaAdjudicacion", "2026-05-04");
    assertTrue(refused.body().contains("Selecciona el status de entrega del auto."), refused.body());
    assertEquals("0", cumplida());

    program.post(PROCESS, "TipoProceso", "ASSEA", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "StatusEntrega", "1", "FechaAdjudicacion", "2026-05-04");
    // The fulfilment observation is a fixed phrase followed by the posted award date.
    assertEquals("Se adjudico el auto 2026-05-04", Program.sql("Select ObservacionesCumplimiento From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
  }

  @Test
  void inventoryUnitIsAssignedOnlyWhenFree() throws Exception
  {
    Program program = start();
    String unidad = "T33U" + suffix;

    // A colour whose name the INV modal must show next to the unit.
    Program.sql("Insert Into sicop_marca_demo.Colores (IdColor, Nombre) Values (?, ?)", "T33C" + suffix, "Rojo " + suffix);
    // Unit "X" already belongs to prospect T33OTRO, so it is the one the refused post picks; the
    // other unit is free and coloured.
    Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, Activo, Vendido, IdProspecto, IdColor) Values (?, ?, 1, 0, '', ?), (?, 'OTRO', 1, 0, 'T33OTRO', '')", unidad, "T33N" + suffix, "T33C" + suffix, unidad + "X");
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=INV&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);
    assertTrue(modal.body().contains(unidad) && modal.body().contains("Rojo " + suffix), modal.body());

    // Taking a unit held by another prospect is refused, and the follow-up stays open.
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "INV", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdInventario", unidad + "X");
    assertTrue(refused.body().contains("El auto ya esta asignado a otro prospecto."), refused.body());
    assertEquals("0", cumplida());

    // The free unit goes to the prospect, its serial number becomes the VIN of process T33R, and
    // the follow-up is fulfilled.
    program.post(PROCESS, "TipoProceso", "INV", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdInventario", unidad);
    assertEquals(idProspecto, Program.sql("Select IdProspecto From sicop_distribuidor_demo.Inventario Where IdInventario = ?", unidad));
    assertEquals("T33N" + suffix, Program.sql("Select Vin From sicop_distribuidor_demo.ProspectosProcesosDeCompra Where IdProceso = ?", "T33R" + suffix));
    assertEquals("1", cumplida());

    // a follow-up outside any process takes the unit but writes no purchase process
    Program.sql("Update sicop_distribuidor_demo.Seguimientos Set IdProceso = '' Where IdSeguimiento = ?", idSeguimiento);
    // A third free unit, used once the follow-up has no process.
    Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, Activo, Vendido, IdProspecto) Values (?, ?, 1, 0, '')", unidad + "Y", "T33Y" + suffix);
    program.post(PROCESS, "TipoProceso", "INV", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdInventario", unidad + "Y");
    assertEquals(idProspecto, Program.sql("Select IdProspecto From sicop_distribuidor_demo.Inventario Where IdInventario = ?", unidad + "Y"));
    // A count of "0" shows that no purchase process received the VIN of unit "Y".
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.ProspectosProcesosDeCompra Where Vin = ?", "T33Y" + suffix));
  }

  @Test
  void deliveryCarAndLeasingAreSaved() throws Exception
  {
    Program program = start();

    // IRAE with an empty VIN is refused.
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "IRAE", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "VIN", "", "FechaEstimadaEntrega", "2026-06-01");
    assertTrue(refused.body().contains("Captura el VIN del auto de entrega."), refused.body());

    // The VIN and the estimated delivery date are stored on the purchase process of T33R.
    program.post(PROCESS, "TipoProceso", "IRAE", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "VIN", "T33E" + suffix, "FechaEstimadaEntrega", "2026-06-01");
    assertEquals("T33E" + suffix + " 2026-06-01", Program.sql("Select Concat(Vin, ' ', Date(FechaEstimadaEntrega)) From sicop_distribuidor_demo.ProspectosProcesosDeCompra Where IdProceso = ?", "T33R" + suffix));

    // PNP stores Apartado in the Enganche column, and it does not fulfil the follow-up.
    program.post(PROCESS, "TipoProceso", "PNP", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "TipoLeasing", "1", "Plazo", "36", "Apartado", "9000");
    assertEquals("9000 36", Program.sql("Select Concat(Enganche, ' ', Plazo) From sicop_distribuidor_demo.ProspectosTramitesDetalles Where IdSeguimiento = ?", idSeguimiento));
    assertEquals("0", cumplida());

    // PROCESOVENTA stores the chosen sale process in the additional data.
    program.post(PROCESS, "TipoProceso", "PROCESOVENTA", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "ProcesoDeVenta", "2");
    assertEquals("2", Program.sql("Select ProcesoDeVenta From sicop_distribuidor_demo.ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto));
  }

  @Test
  void requalifyingTheRejectionShowsItsTypeAndReason() throws Exception
  {
    Program program = start();

    // Answer 2 returns a form with the rejection-reason control, while answer 1 returns one
    // without it.
    HttpResponse<String> recalificar = program.post(PROCESS, "TipoProceso", "PROCESOCONFIRMACION", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "ConfirmacionDeRechazo", "2");
    assertTrue(recalificar.body().contains("IdMotivoDeRechazo"), recalificar.body());
    HttpResponse<String> confirmar = program.post(PROCESS, "TipoProceso", "PROCESOCONFIRMACION", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "ConfirmacionDeRechazo", "1");
    assertTrue(!confirmar.body().contains("IdMotivoDeRechazo"), confirmar.body());
  }

  @Test
  void deliveryIsConfirmedOnItsNewDate() throws Exception
  {
    Program program = start();
    String entrega = "T33D" + suffix;

    // A second open follow-up of the prospect, standing in as the pending delivery to confirm.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', '2026-07-01 10:00:00', '1900-01-01 00:00:00')", entrega, idProspecto);
    // With no delivery follow-up named, CONFENTREGA refuses.
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "CONFENTREGA", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdSeguimientoEntrega", "", "CambioFecha", "");
    assertTrue(refused.body().contains("No hay una entrega pendiente que confirmar."), refused.body());

    // CHANGEDATE returns the date form; its hour control is what the confirmation below posts.
    HttpResponse<String> cambio = program.post(PROCESS, "TipoProceso", "CHANGEDATE", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdSeguimientoEntrega", entrega);
    assertTrue(cambio.body().contains("FechaEntregaHour"), cambio.body());

    // With CambioFecha 1, the delivery is rescheduled from date, hour and minute with zero
    // seconds: 12 and 30 give 12:30:00.
    program.post(PROCESS, "TipoProceso", "CONFENTREGA", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdSeguimientoEntrega", entrega, "CambioFecha", "1",
        "FechaEntrega", "2026-07-03", "FechaEntregaHour", "12", "FechaEntregaMinute", "30");
    assertEquals("2026-07-03 12:30:00", Program.sql("Select Programada From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", entrega));
    // Confirming the delivery also fulfils the follow-up the action came from.
    assertEquals("1", cumplida());
  }

  @Test
  void accessoryGoesIntoTheLatestQuote() throws Exception
  {
    Program program = start();
    String accesorio = "T33X" + suffix;

    // An accessory priced at 1500; the next post refuses it while the prospect has no quotation.
    Program.sql("Insert Into sicop_marca_demo.accesorios (IdAccesorio, Activo, Nombre, Precio) Values (?, '1', 'Tapetes', 1500)", accesorio);
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "ADDACC", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdAccesorio", accesorio);
    assertTrue(refused.body().contains("El prospecto no tiene una cotizacion."), refused.body());

    // A quotation for the prospect, which the accessory is then added to.
    Program.sql("Insert Into sicop_distribuidor_demo.Cotizaciones (IdCotizacion, IdProspecto, Fecha) Values (?, ?, Now())", "T33C" + suffix, idProspecto);
    HttpResponse<String> added = program.post(PROCESS, "TipoProceso", "ADDACC", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento, "IdAccesorio", accesorio);
    assertTrue(added.body().contains(accesorio), added.body());
    // The price is copied into the quotation; the cast makes 1500 compare as "1500" rather than
    // with decimals.
    assertEquals("1500", Program.sql("Select Cast(Precio As Decimal(18,0)) From sicop_distribuidor_demo.CotizacionAccesorios Where IdCotizacion = ?", "T33C" + suffix));
  }

  @Test
  void valuationRequestGoesToTheValuersInsertPage() throws Exception
  {
    Program program = start();

    // The VAL modal must post with ENVVAL and name its colour control IdColor.
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=VAL&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento);
    assertTrue(modal.body().contains("ENVVAL"), modal.body());
    assertTrue(modal.body().contains("\"IdColor\""), modal.body()); // the colour's control, as the insert reads it

    // Builds the name/value pairs from the modal's form with these five values set; the same array
    // goes to both posts below.
    String[] valuacion = Program.form(modal.body(), "IdMarcaActual", "T33M", "ModeloActual", "2019", "IdAutoActual", "T33AU", "IdProductoActual", "T33PR", "IdColor", "T33CO");
    // ENVVAL answers with the valuers' insert page, and the same fields are then posted there.
    HttpResponse<String> sent = program.post(PROCESS + "?TipoProceso=ENVVAL&envioValuavion=1", valuacion);
    assertTrue(sent.body().contains("prospectos/valuacion/valuador/insert.html"), sent.body());
    program.post("prospectos/valuacion/valuador/insert.html", valuacion);
    // IdMarcaActual is stored in the IdMarcaAnterior column; IdAutoActual is checked on the
    // follow-up instead.
    assertEquals("T33M 2019 T33PR T33CO", Program.sql("Select Concat_Ws(' ', IdMarcaAnterior, ModeloActual, IdProductoActual, IdColor) From sicop_distribuidor_demo.Valuacion Where IdProspecto = ?", idProspecto));
    // the request's follow-up takes the valuation's activity (Prospectos/TipoActividadValuacion, TipoActividadDetalleValuacionRevision): the prospect's page lists it
    String solicitud = Program.sql("Select b.IdSeguimiento From sicop_distribuidor_demo.Valuacion a Inner Join sicop_distribuidor_demo.Seguimientos b On (b.IdProceso = a.IdValuacion And b.IdProspecto = a.IdProspecto)"
        + " Where a.IdProspecto = ? And b.IdTipoActividad = 'DEMTA00001' And b.IdTipoActividadDetalle = 'DEMTAD0001'", idProspecto);
    // The request's follow-up carries the car, model year, product and colour of the valuation.
    assertEquals("T33AU 2019 T33PR T33CO", Program.sql("Select Concat_Ws(' ', IdAuto, Modelo, IdProducto, IdColor) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", solicitud));
    Program.sql("Update sicop_distribuidor_demo.Seguimientos Set IdTipoActividad = 'DEMTA00001', IdTipoActividadDetalle = 'DEMTAD0001' Where IdSeguimiento = ?", idSeguimiento); // the test's own, written without one
    String prospecto = program.get("prospectos/manager/index.html?IdProspecto=" + idProspecto).body();
    // The prospect page links that follow-up for fulfilment, with the ampersand HTML-escaped.
    assertTrue(prospecto.contains("seguimientocumplir.html?IdSeguimiento=" + solicitud + "&amp;IdProspecto=" + idProspecto), prospecto);
    // GVALOLX closes the modal.
    assertTrue(program.post(PROCESS, "TipoProceso", "GVALOLX", "IdProspecto", idProspecto, "IdSeguimiento", idSeguimiento).body().contains("hideModalDialog"));
  }

  /** With the new catalogs (Habilitar/NuevosCatalogosAutoActual 1) the dialog's valuation offers the used-cars colours and its mileage, which the valuation keeps. */
  @Test
  void valuationWithTheNewCatalogsKeepsMileageAndColour() throws Exception
  {
    Program program = start();
    String color = "T4V" + suffix;
    // A used-cars colour, active and linked to a product of the same id, which the modal must
    // offer as an option.
    Program.sql("Insert Into sicopdbseminuevos.Colores (IdColor, Nombre, Activo) Values (?, ?, '1')", color, "Rojo " + color);
    Program.sql("Insert Into sicopdbseminuevos.ProductosColores (IdProducto, IdColor) Values (?, ?)", color, color);
    // The flag lives in a shared configuration table; the finally below removes it even when an
    // assertion fails.
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'NuevosCatalogosAutoActual', '1')");
    try
    {
      String modal = program.get("multi/seguimiento/modal.html?Tipo=VAL&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento).body();
      assertTrue(modal.contains("name=\"Kilometraje\"") && modal.contains("<option value=\"" + color + "\">"), modal);

      // Only the car, mileage and colour are set; the valuation keeps all three as posted.
      String[] valuacion = Program.form(modal, "IdAutoActual", "T4VA", "Kilometraje", "38000", "IdColor", color);
      assertTrue(program.post(PROCESS + "?TipoProceso=ENVVAL", valuacion).body().contains("prospectos/valuacion/valuador/insert.html"));
      program.post("prospectos/valuacion/valuador/insert.html", valuacion);
      assertEquals("T4VA 38000 " + color, Program.sql("Select Concat_Ws(' ', IdAutoActual, Kilometraje, IdColor) From sicop_distribuidor_demo.Valuacion Where IdProspecto = ?", idProspecto));
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'NuevosCatalogosAutoActual'");
    }
  }

  @Test
  void orderUnitIsChosenFromTheInventory() throws Exception
  {
    Program program = start();
    String unidad = "T33I" + suffix;

    // A free unit that the order modal must list by serial number.
    Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, Activo, Vendido, IdProspecto) Values (?, ?, 1, 0, '')", unidad, "T33V" + suffix);
    // The order flow runs with Pedido=1 and no follow-up id.
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=INVP&Pedido=1&IdProspecto=" + idProspecto);
    assertTrue(modal.body().contains("T33V" + suffix), modal.body());

    // Without a chosen unit, INVP refuses.
    HttpResponse<String> refused = program.post(PROCESS, "TipoProceso", "INVP", "IdProspecto", idProspecto, "Pedido", "1");
    assertTrue(refused.body().contains("Selecciona un auto del inventario."), refused.body());

    HttpResponse<String> chosen = program.post(PROCESS, "TipoProceso", "INVP", "IdProspecto", idProspecto, "Pedido", "1", "IdInventario", unidad, "Vin", "T33V" + suffix);
    // With a unit, INVP answers with the sales-order page link, which carries the type, order
    // flag, prospect, unit and VIN.
    assertTrue(chosen.body().contains("prospectos/ordenventa/add.html?Tipo=INVP&peticion=1&Pedido=1&IdProspecto=" + idProspecto + "&IdInventario=" + unidad + "&Vin=T33V" + suffix), chosen.body());
  }
}
