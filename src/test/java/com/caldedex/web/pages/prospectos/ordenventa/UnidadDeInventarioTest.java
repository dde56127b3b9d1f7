package com.caldedex.web.pages.prospectos.ordenventa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * A unit chosen from the inventory (multi/seguimiento/accion/process.html, TipoProceso INVP, with the grid row's IdInventario and Vin) opens
 * the sales order (add.html), whose unit frame shows its VIN: the frame of a dealer with Habilitar/CotizacionZapata, the only order form
 * with the inventory button.
 */
class UnidadDeInventarioTest
{
  @Test
  void theOrderShowsTheVinOfTheUnitChosen() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "H13P" + suffix;
    String unidad = "H13I" + suffix;
    String vin = "H13V" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ines', 'Inventario', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, Activo, Vendido, IdProspecto) Values (?, ?, 1, 0, '')", unidad, vin);
    Program.sql("Replace Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'CotizacionZapata', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      HttpResponse<String> chosen = program.post("multi/seguimiento/accion/process.html", "TipoProceso", "INVP", "IdProspecto", idProspecto, "Pedido", "1", "IdInventario", unidad, "Vin", vin);
      Matcher url = Pattern.compile("prospectos/ordenventa/add\\.html\\?[^'\"]*").matcher(chosen.body());
      assertTrue(url.find(), chosen.body());

      HttpResponse<String> pedido = program.get(url.group());
      assertTrue(pedido.body().contains("value=\"" + vin + "\""), pedido.body());
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'CotizacionZapata'");
    }
  }
}
