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
  private static final String DB = "sicop_distribuidor_demo.";

  /** The order's billing RFC is checked when left and its colony is looked up among the postal codes of its CP. */
  @Test
  void orderBillingRfcAndColony() throws Exception
  {
    Program program = new Program();
    String id = "T7O" + System.currentTimeMillis() % 1000000;
    String cp = String.valueOf(10000 + System.currentTimeMillis() % 89999);

    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro, RFCFacturacion, CPFacturacion) Values (?, 'Ana', 'Pedido', 'DEM001001', Now(), 'XAXX010101000', ?)", id, cp);
    Program.sql("Insert Into " + DB + "Pedidos (IdPedido, IdProspecto) Values (?, ?)", id + "P", id);
    Program.sql("Insert Into sicopdb.codigospostales (d_codigo, d_asenta) Values (?, ?), (?, ?), ('00000', ?)", cp, "Lomas " + id, cp, "Centro " + id, "Lomas Otra " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    // The order's "use the billing RFC" choice shows the billing RFC and address.
    assertTrue(program.get("prospectos/ordenventa/edit.html?IdProspecto=" + id + "&IdPedido=" + id + "P").body().contains("changerfc.html"));
    String billing = program.post("prospectos/ordenventa/changerfc.html?IdPedido=" + id + "P", "RFCEnvio", "0", "IdProspecto", id).body();
    assertTrue(billing.contains("VALIDRFC") && billing.contains("TipoProceso=SEARCHCO"), billing);

    String valid = program.post(URL, "TipoProceso", "VALIDRFC", "Tipo", "EnvioDMS", "RFCEnvioDMS", "XAXX010101000", "IdProspecto", id).body();
    assertFalse(valid.contains("messageAdd"), valid);
    String invalid = program.post(URL, "TipoProceso", "VALIDRFC", "Tipo", "EnvioDMS", "RFCEnvioDMS", "XAXX0101", "IdProspecto", id).body();
    assertTrue(invalid.contains("'error', 'El RFC no es v"), invalid);

    String colonias = program.post(URL + "?Tipo=Facturacion&TipoProceso=SEARCHCO", "RequestControlId", "ColoniaFacturacionText", "ColoniaFacturacionText", "Lomas",
        "CPFacturacion", cp, "ResponseContainerId", "ColoniaFacturacionList").body();
    assertTrue(colonias.contains("'Lomas " + id + "'") && colonias.contains("ColoniaFacturacionList"), colonias);
    assertFalse(colonias.contains("Centro " + id) || colonias.contains("Lomas Otra " + id), colonias);
  }

  /** The order's form of payment shows its financial institutions; a multi-proforma order asks for its number of proformas and several quotes. */
  @Test
  void orderPaymentAndType() throws Exception
  {
    Program program = new Program();
    String id = "T7T" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Eva', 'Proforma', 'DEM001001', Now())", id);
    Program.sql("Insert Into " + DB + "Pedidos (IdPedido, IdProspecto, NoDePedidos) Values (?, ?, '3')", id + "P", id);
    Program.sql("Insert Into sicop_marca_demo.institucionesfinancieras (IdInstitucionFinanciera, Nombre, IdTipoDeCompra, Activo) Values (?, ?, ?, '1'), (?, ?, ?, '0')",
        id + "I", "Banco " + id, id + "C", id + "J", "Cerrado " + id, id + "C");
    try
    {
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'DispositionsToyota', '1'), ('Habilitar', 'CotizacionZapata', '1')");
      program.signIn(Program.USER, Program.PASSWORD);
      String form = program.get("prospectos/ordenventa/edit.html?IdProspecto=" + id + "&IdPedido=" + id + "P").body();
      assertTrue(form.contains("SELECTINSTITUTFINANC") && form.contains("PEDIDOTIPO"), form);

      String instituciones = program.post(URL, "TipoProceso", "SELECTINSTITUTFINANC", "IdTipoDeCompra", id + "C", "IdProspecto", id).body();
      assertTrue(instituciones.contains("ContinerInstitucionFinanciera") && instituciones.contains("Banco " + id), instituciones);
      assertFalse(instituciones.contains("Cerrado " + id), instituciones);
      String sinInstituciones = program.post(URL, "TipoProceso", "SELECTINSTITUTFINANC", "IdTipoDeCompra", id + "X", "IdProspecto", id).body();
      assertTrue(sinInstituciones.contains("setContainerContent(w, cn, 'ContinerInstitucionFinanciera', '')"), sinInstituciones);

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
}
