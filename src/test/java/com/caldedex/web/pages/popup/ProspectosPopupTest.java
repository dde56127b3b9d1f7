/*
 * Seeds three prospects that share the second name Popup and a last name equal to the run key,
 * differing only in Bloqueado and key. It then posts popup/prospectos.html twice: once by name
 * text with Clave set to the C key, once by the A key. The name search must return only A.
 */
package com.caldedex.web.pages.popup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The prospect picker: prospects found by any part of the full name or by key, blocked ones and the excluded key left out. */
class ProspectosPopupTest
{
  @Test
  void prospectsAreFoundByNameOrKey() throws Exception
  {
    Program program = new Program();
    String id = "T20Q" + System.currentTimeMillis() % 100000000;

    // A is open, B is blocked (Bloqueado 1), and C is open but named in Clave, so only A may come
    // back from the name search.
    for (String[] p : new String[][] { { "A", "Abierto", "0" }, { "B", "Bloqueado", "1" }, { "C", "Excluido", "0" } })
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, Telefono1, Telefono2, IdPropietario, Bloqueado, PrimerContacto, Registro)"
          + " Values (?, ?, 'Popup', ?, 'Veinte', '5550002020', '', 'DEM001001', ?, Now(), Now())", id + p[0], p[1], id, p[2]);
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String byName = program.post("popup/prospectos.html", "RequestControlId", "IdProspectoText", "IdProspectoText", "Popup " + id, "Clave", id + "C",
        "ResponseContainerId", "Lista").body();
    // The name is shown in full as Nombre, SegundoNombre, Paterno and Materno, e.g. Abierto Popup
    // T20Q… Veinte, together with Telefono1.
    assertTrue(byName.contains(id + "A") && byName.contains("Abierto Popup " + id + " Veinte") && byName.contains("5550002020"), byName);
    assertFalse(byName.contains(id + "B") || byName.contains(id + "C"), byName);

    String byKey = program.post("popup/prospectos.html", "RequestControlId", "IdProspectoText", "IdProspectoText", id + "A", "ResponseContainerId", "Lista").body();
    assertTrue(byKey.contains("Abierto Popup " + id), byKey);
  }
}
