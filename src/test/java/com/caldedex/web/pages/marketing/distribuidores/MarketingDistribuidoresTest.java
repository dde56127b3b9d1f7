/*
 * Seeds a corporate group and a dealer with a clock-based id, then searches the directory by name,
 * once plainly and once with a group that doesn't exist. It then opens the edit page and posts a
 * rename, checking the table afterwards. The posted update carries the name and RazonSocial but
 * not RazonComercial, and the last check shows that the field left out kept its value.
 */
package com.caldedex.web.pages.marketing.distribuidores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Marketing's dealer directory: dealers found by name with their address and corporate group, then one renamed from the grid. */
class MarketingDistribuidoresTest
{
  @Test
  void dealerIsFoundWithItsGroupAndRenamed() throws Exception
  {
    Program program = new Program();
    String id = "T20D" + System.currentTimeMillis() % 100000000;

    // The group's id is fixed, so Insert Ignore keeps a rerun from failing on a duplicate key.
    Program.sql("Insert Ignore Into sicopbdc.GruposCorporativos (IdGrupoCorporativo, Nombre, Activo) Values ('T20GC1', 'Grupo T20', '1')");
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, RazonComercial, RazonSocial, Calle, Colonia, Delegacion, CP, Telefonos, Activo, IdGrupoCorporativo)"
        + " Values (?, ?, 'Autos T20', 'Autos T20 SA', 'Reforma 1', 'Centro', 'Cuauhtemoc', '06000', '5550001', 1, 'T20GC1')", id, "Agencia " + id);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("marketing/distribuidores/index.html").body().contains("/marketing/distribuidores/results.html"));

    String results = program.post("marketing/distribuidores/results.html", "nameDistribuidor", "Agencia " + id, "boton", "buscar").body();
    // The address is shown as "Calle, Colonia, Delegacion, CP:" followed by the CP, e.g. "Reforma
    // 1, Centro, Cuauhtemoc, CP:06000".
    assertTrue(results.contains(id) && results.contains("Reforma 1, Centro, Cuauhtemoc, CP:06000") && results.contains("Grupo T20"), results);
    // The same name with a group id that has no dealer returns no match, which shows the group
    // filter narrows the search.
    assertTrue(!program.post("marketing/distribuidores/results.html", "nameDistribuidor", "Agencia " + id, "IdGrupoCorporativo", "T20none").body().contains(id));

    assertTrue(program.get("marketing/distribuidores/edit.html?IdDistribuidor=" + id + "&Nombre=Agencia+" + id).body().contains("/marketing/distribuidores/update.html"));
    // Only the F-suffixed name and RazonSocial are posted, together with filaGridMarketing 0 and
    // the dealer's id.
    String updated = program.post("marketing/distribuidores/update.html", "IdDistribuidor", id, "nameDistribuidorF", "Agencia Norte " + id,
        "RazonSocialF", "Norte SA", "filaGridMarketing", "0").body();
    assertTrue(updated.contains("Agencia Norte " + id) && !updated.contains("Error al intentar actualizar"), updated);
    assertEquals("Norte SA", Program.sql("Select RazonSocial From sicopbdc.Distribuidores Where IdDistribuidor = ?", id));
    assertEquals("Autos T20", Program.sql("Select RazonComercial From sicopbdc.Distribuidores Where IdDistribuidor = ?", id));
  }
}
