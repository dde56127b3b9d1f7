/*
 * Exercises the small field actions that other forms post to the same endpoint, each test checking
 * that the hosting page wires the action and then posting it directly. Rows are seeded under ids
 * made from a test prefix and the current time. Where a feature needs a Configuracion flag or a
 * distributor switch, it is set inside try and undone in finally, so later runs see the defaults
 * even after a failed assertion. The seeded prospects, orders and catalog rows stay behind, except
 * the DistribuidoresBDC link of the last test.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The field actions that other forms post to multi/seguimiento/accion/process.html: the sales order's RFC check, colony
 * look-up, order type and financial institutions; the executives' catalog's position, Assurant data and RCN numbers; the
 * sessions' history's distributors and call guides.
 */
class FormFieldActionsTest
{
  private static final String URL = "multi/seguimiento/accion/process.html";
  /**
   * The prefix ends with a dot so table names can be appended directly.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  /** The order's billing RFC is checked when left and its colony is looked up among the postal codes of its CP. */
  @Test
  void orderBillingRfcAndColony() throws Exception
  {
    Program program = new Program();
    String id = "T7O" + System.currentTimeMillis() % 1000000;
    // The postal code is 10000 plus the clock modulo 89999, so it always has five digits, from
    // 10000 up to 99998, and never equals the '00000' row seeded below.
    String cp = String.valueOf(10000 + System.currentTimeMillis() % 89999);

    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro, RFCFacturacion, CPFacturacion) Values (?, 'Ana', 'Pedido', 'DEM001001', Now(), 'XAXX010101000', ?)", id, cp);
    Program.sql("Insert Into " + DB + "Pedidos (IdPedido, IdProspecto) Values (?, ?)", id + "P", id);
    // Two colonies share the test code and a third under '00000' also starts with "Lomas", so a
    // match must depend on both the typed text and the CP.
    Program.sql("Insert Into sicopdb.codigospostales (d_codigo, d_asenta) Values (?, ?), (?, ?), ('00000', ?)", cp, "Lomas " + id, cp, "Centro " + id, "Lomas Otra " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    // The order's "use the billing RFC" choice shows the billing RFC and address.
    assertTrue(program.get("prospectos/ordenventa/edit.html?IdProspecto=" + id + "&IdPedido=" + id + "P").body().contains("changerfc.html"));
    // RFCEnvio 0 picks the billing RFC, and the returned markup must wire both the RFC check and
    // the colony search.
    String billing = program.post("prospectos/ordenventa/changerfc.html?IdPedido=" + id + "P", "RFCEnvio", "0", "IdProspecto", id).body();
    assertTrue(billing.contains("VALIDRFC") && billing.contains("TipoProceso=SEARCHCO"), billing);

    // The 13-character RFC passes with no messageAdd, and the 8-character one is refused with an
    // error message.
    String valid = program.post(URL, "TipoProceso", "VALIDRFC", "Tipo", "EnvioDMS", "RFCEnvioDMS", "XAXX010101000", "IdProspecto", id).body();
    assertFalse(valid.contains("messageAdd"), valid);
    String invalid = program.post(URL, "TipoProceso", "VALIDRFC", "Tipo", "EnvioDMS", "RFCEnvioDMS", "XAXX0101", "IdProspecto", id).body();
    assertTrue(invalid.contains("'error', 'El RFC no es v"), invalid);

    // Tipo and TipoProceso travel in the query string, while the body names the control to read
    // and the list container to fill.
    String colonias = program.post(URL + "?Tipo=Facturacion&TipoProceso=SEARCHCO", "RequestControlId", "ColoniaFacturacionText", "ColoniaFacturacionText", "Lomas",
        "CPFacturacion", cp, "ResponseContainerId", "ColoniaFacturacionList").body();
    // Only "Lomas" plus the id is offered: Centro fails the text and Lomas Otra fails the CP.
    assertTrue(colonias.contains("'Lomas " + id + "'") && colonias.contains("ColoniaFacturacionList"), colonias);
    assertFalse(colonias.contains("Centro " + id) || colonias.contains("Lomas Otra " + id), colonias);
  }

  /** The billing company's legal representative: the e-mail left is checked. */
  @Test
  void legalRepresentativeEmail() throws Exception
  {
    Program program = new Program();
    String id = "T7R" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Empresa', 'Moral', 'DEM001001', Now())", id);
    try
    {
      // The representative's e-mail appears only with this flag on, and the insert is inside try
      // so the delete in finally runs even if a later step fails.
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'ProspectosRepresentanteLegal', '1')");
      program.signIn(Program.USER, Program.PASSWORD);
      // Billing person type M renders the representative's e-mail field together with its
      // VALIDEMAIL check.
      String container = program.post("dependencies/nombrefacturacioncontainer.html", "IdTipoPersonaFacturacion", "M", "IdProspecto", id).body();
      assertTrue(container.contains("eMailRepresentanteLegal") && container.contains("VALIDEMAIL"), container);

      // An address with a full domain passes silently; one whose domain has no dot is refused, and
      // the message names the address.
      assertFalse(program.post(URL, "TipoProceso", "VALIDEMAIL", "eMailRepresentanteLegal", "legal@empresa.mx", "IdProspecto", id).body().contains("messageAdd"));
      String invalid = program.post(URL, "TipoProceso", "VALIDEMAIL", "eMailRepresentanteLegal", "legal@empresa", "IdProspecto", id).body();
      assertTrue(invalid.contains("'error', 'El correo electr\u00f3nico legal@empresa no es v\u00e1lido.'"), invalid);
    }
    finally
    {
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'Habilitar' And Variable = 'ProspectosRepresentanteLegal'");
    }
  }

  /** The order's form of payment shows its financial institutions; a multi-proforma order asks for its number of proformas and several quotes. */
  @Test
  void orderPaymentAndType() throws Exception
  {
    Program program = new Program();
    String id = "T7T" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Eva', 'Proforma', 'DEM001001', Now())", id);
    // NoDePedidos '3' is what the multi-proforma response must echo as the field's value.
    Program.sql("Insert Into " + DB + "Pedidos (IdPedido, IdProspecto, NoDePedidos) Values (?, ?, '3')", id + "P", id);
    // Two institutions share the purchase type ending in C: only the active one, with Activo '1',
    // may be listed.
    Program.sql("Insert Into sicop_marca_demo.institucionesfinancieras (IdInstitucionFinanciera, Nombre, IdTipoDeCompra, Activo) Values (?, ?, ?, '1'), (?, ?, ?, '0')",
        id + "I", "Banco " + id, id + "C", id + "J", "Cerrado " + id, id + "C");
    try
    {
      // With both flags on, the order form offers the financial-institution and order-type
      // actions.
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'DispositionsToyota', '1'), ('Habilitar', 'CotizacionZapata', '1')");
      program.signIn(Program.USER, Program.PASSWORD);
      String form = program.get("prospectos/ordenventa/edit.html?IdProspecto=" + id + "&IdPedido=" + id + "P").body();
      assertTrue(form.contains("SELECTINSTITUTFINANC") && form.contains("PEDIDOTIPO"), form);

      String instituciones = program.post(URL, "TipoProceso", "SELECTINSTITUTFINANC", "IdTipoDeCompra", id + "C", "IdProspecto", id).body();
      assertTrue(instituciones.contains("ContinerInstitucionFinanciera") && instituciones.contains("Banco " + id), instituciones);
      assertFalse(instituciones.contains("Cerrado " + id), instituciones);
      // A purchase type with no institutions empties the container instead of leaving old options
      // in it.
      String sinInstituciones = program.post(URL, "TipoProceso", "SELECTINSTITUTFINANC", "IdTipoDeCompra", id + "X", "IdProspecto", id).body();
      assertTrue(sinInstituciones.contains("setContainerContent(w, cn, 'ContinerInstitucionFinanciera', '')"), sinInstituciones);

      // TipoPedido 1 fills the proforma count with 3 and shows the multiple-quote container;
      // TipoPedido 0 clears the order-type container and shows the normal quote.
      String multiproforma = program.post(URL, "TipoProceso", "PEDIDOTIPO", "IdPedido", id + "P", "TipoPedido", "1", "IdProspecto", id).body();
      assertTrue(multiproforma.contains("NoDePedidos") && multiproforma.contains("value=\"3\"") && multiproforma.contains("'ContainerCotizacionMultiple', true"), multiproforma);
      String normal = program.post(URL, "TipoProceso", "PEDIDOTIPO", "IdPedido", id + "P", "TipoPedido", "0", "IdProspecto", id).body();
      assertTrue(normal.contains("setContainerContent(w, cn, 'ContainerTipoPedido', '')") && normal.contains("'ContainerCotizacionNormal', true"), normal);
    }
    finally
    {
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'Habilitar' And Variable In ('DispositionsToyota', 'CotizacionZapata')");
    }
  }

  /**
   * The executive's form (follow-ups by business, several RCN numbers, used cars): the position sets the profile, the
   * Assurant data are asked for with those saved, and RCN numbers are added (the first the main one), chosen as the
   * main one and deleted.
   */
  @Test
  void executivePositionAssurantAndRcnNumbers() throws Exception
  {
    Program program = new Program();
    String id = "T7E" + System.currentTimeMillis() % 1000000;
    // Each RCN number is listed as number:principal in number order, for example R1 with 1 and R2
    // with 0 as "R1…:1,R2…:0".
    String rcn = "Select Group_Concat(Concat(NumeroRCN, ':', principal) Order By NumeroRCN) From " + DB + "multiplercn Where IdEjecutivo = ?";

    Program.copyUser(id, id + "@caldedex.local");
    // The saved UsuariosDatosAssurant row is what CHECKASSURANT with OptionsAssurant 1 must echo
    // back as the user name.
    Program.sql("Insert Into sicopbdc.UsuariosDatosAssurant (IdUsuario, Assurant, UserAssurant, PassAssurant) Values (?, 1, ?, 'secreto')", id, "usuario" + id);
    try
    {
      // The form needs these flags and HabilitarSeminuevos on DEM001; finally turns
      // HabilitarSeminuevos back to 0 and deletes both flags.
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Multiseguimiento', 'Habilitar', '1'), ('Habilitar', 'MultiEnvioDMS', '1')");
      Program.sql("Update sicopdb.Distribuidores Set HabilitarSeminuevos = 1 Where IdDistribuidor = 'DEM001'");
      program.signIn(Program.USER, Program.PASSWORD);
      String form = program.get("call/center/catalogs/usuariosejecutivos/edit.html?IdEjecutivo=" + id).body();
      assertTrue(form.contains("CHANGEPUESTO") && form.contains("CHECKASSURANT") && form.contains("MULTIRCNADD") && form.contains("MULTIRCNDELETE"), form);

      // Position PR024 is expected to set the profile field to 3.
      assertTrue(program.post(URL, "TipoProceso", "CHANGEPUESTO", "IdPuesto", "PR024", "IdEjecutivo", id).body().contains("'IdPerfil', '3'"));
      String assurant = program.post(URL + "?TipoProceso=CHECKASSURANT", "OptionsAssurant", "1", "IdEjecutivo", id).body();
      assertTrue(assurant.contains("UserAssurantContiner") && assurant.contains("usuario" + id), assurant);
      assertTrue(program.post(URL + "?TipoProceso=CHECKASSURANT", "OptionsAssurant", "0", "IdEjecutivo", id).body().contains("'UserAssurantContiner', ''"));

      // An empty new number is refused with an error.
      String refused = program.post(URL, "TipoProceso", "MULTIRCNADD", "NewNumeroRCN", "", "LNumeroRCN", "AGREGAR", "IdEjecutivo", id).body();
      assertTrue(refused.contains("'error'"), refused);
      program.post(URL, "TipoProceso", "MULTIRCNADD", "NewNumeroRCN", "R1" + id, "LNumeroRCN", "AGREGAR", "IdEjecutivo", id);
      // The first number added became principal (1) and the second did not (0), and the list keeps
      // R1 selected.
      String added = program.post(URL, "TipoProceso", "MULTIRCNADD", "NewNumeroRCN", "R2" + id, "LNumeroRCN", "AGREGAR", "IdEjecutivo", id).body();
      assertEquals("R1" + id + ":1,R2" + id + ":0", Program.sql(rcn, id));
      assertTrue(added.contains("addOption(w, cn, 'R2" + id + "'") && added.contains("'LNumeroRCN', 'R1" + id + "'"), added);
      // MULTIRCNCHANGE moves the principal flag to the chosen number, clearing it on the other.
      program.post(URL, "TipoProceso", "MULTIRCNCHANGE", "LNumeroRCN", "R2" + id, "IdEjecutivo", id);
      assertEquals("R1" + id + ":0,R2" + id + ":1", Program.sql(rcn, id));
      // After R2 is deleted only R1 is left, still with principal 0, and the delete button is
      // disabled.
      String deleted = program.post(URL, "TipoProceso", "MULTIRCNDELETE", "LNumeroRCN", "R2" + id, "IdEjecutivo", id).body();
      assertEquals("R1" + id + ":0", Program.sql(rcn, id));
      assertTrue(deleted.contains("'btnEliminar', false"), deleted);
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set HabilitarSeminuevos = 0 Where IdDistribuidor = 'DEM001'");
      Program.sql("Delete From " + DB + "Configuracion Where (Proceso = 'Multiseguimiento' And Variable = 'Habilitar') Or (Proceso = 'Habilitar' And Variable = 'MultiEnvioDMS')");
    }
  }

  /** The sessions' history of a digital BDC: the brand chosen lists its distributors, the distributor chosen its brand's call guides. */
  @Test
  void sessionsHistoryDistributorsAndGuides() throws Exception
  {
    Program program = new Program();
    String id = "T7H" + System.currentTimeMillis() % 1000000;

    // The brand's Nombre is the name of the schema holding the Encuestas and actividadescanales
    // rows seeded next, which is where the guide lookup is expected to find them.
    Program.sql("Insert Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values (?, 'sicop_marca_demo', '1')", id + "M");
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, ?, 1, ?)", id + "D", "Agencia " + id, id + "M");
    Program.sql("Insert Into sicopbdc.DistribuidoresBDC (IdBaseDeDatos, IdDistribuidor, IdMarca, Sincronizacion) Values ('DEM001', ?, ?, '1')", id + "D", id + "M");
    // The two surveys have distinct titles, so the guide list can be checked to contain Guia and
    // to leave out Otra.
    Program.sql("Insert Into sicop_marca_demo.Encuestas (IdEncuesta, Titulo) Values (?, ?), (?, ?)", id + "E", "Guia " + id, id + "F", "Otra " + id);
    Program.sql("Insert Into sicop_marca_demo.actividadescanales (IdCanal, PlantillaContacto, PlantillaNoContacto) Values ('C1', ?, ''), ('C2', ?, '')", id + "E", id + "F");
    try
    {
      // Both switches must be on for the dashboard to wire SEARCHDI and SEARCHGI; finally resets
      // HabilitarDigital to 0 and removes the flag.
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('MonitorBDC', 'MonitorBDC', '1')");
      Program.sql("Update sicopdb.Distribuidores Set HabilitarDigital = 1 Where IdDistribuidor = 'DEM001'");
      program.signIn(Program.USER, Program.PASSWORD);
      String dashboard = program.get("dashboard/index.html").body();
      assertTrue(dashboard.contains("SEARCHDI") && dashboard.contains("SEARCHGI"), dashboard);

      // Choosing the brand returns an addOption call for its distributor, with its id and name.
      String distribuidores = program.post(URL, "TipoProceso", "SEARCHDI", "IdMarcaGuias", id + "M").body();
      assertTrue(distribuidores.contains("addOption(w, cn, '" + id + "D', 'Agencia " + id + "')"), distribuidores);
      String guias = program.post(URL, "TipoProceso", "SEARCHGI", "IdDistribuidorGuias", id + "D").body();
      assertTrue(guias.contains("addOption(w, cn, '" + id + "E', 'Guia " + id + "')"), guias);
      assertFalse(guias.contains("Otra " + id), guias);
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set HabilitarDigital = 0 Where IdDistribuidor = 'DEM001'");
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'MonitorBDC' And Variable = 'MonitorBDC'");
      // the demo base serves this brand's dealer only while the test runs: the daily BDC analysis lists the base's brands
      Program.sql("Delete From sicopbdc.DistribuidoresBDC Where IdDistribuidor = ?", id + "D");
    }
  }
}
