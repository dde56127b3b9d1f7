/*
 * Seeds a linked pair of BDC duplicates under fixed keys, signs in, and loads the side-by-side
 * page for the first. It then posts the join twice: once with a telephone listed as not valid,
 * which must be refused, and once with a new name. Last it checks the database: the links are
 * gone, the principal carries the posted name and no duplicate mark, the follow-up has moved to
 * it, and the other prospect has a Rechazos row.
 */
package com.caldedex.web.pages.prospectos.duplicados.bdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** BDC duplicates: the pair shown side by side (index.html) is joined (unirprospectos.html) into the principal prospect. */
class DuplicadosBDCTest
{
  @Test
  void joiningKeepsThePrincipalAndTakesOverTheDuplicate() throws Exception
  {
    Program program = new Program();
    String uno = "T06BD1";
    String dos = "T06BD2";
    String idSeguimiento = "T06BDS";

    // The keys are fixed, so every row an earlier run left under them is deleted first. Without
    // this, the Prospectos inserts could hit existing keys, and the final count of exactly one
    // Rechazos row could be off.
    for (String id : new String[] {uno, dos})
    {
      Program.sql("Delete From sicop_distribuidor_demo.prospectosduplicadosids Where IdProspecto = ? Or IdProspectoDuplicado = ?", id, id);
      Program.sql("Delete From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ?", id);
      Program.sql("Delete From sicop_distribuidor_demo.Rechazos Where IdProspecto = ?", id);
      Program.sql("Delete From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id);
    }
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro, Duplicado, DuplicadoBDC) Values (?, 'Ana', 'Uno', '5512340601', 'DEM001001', Now(), '2026-01-01 10:00:00', 1, 1)", uno);
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro, Duplicado, DuplicadoBDC) Values (?, 'Ana', 'Dos', '5512340601', 'DEM001001', Now(), '2026-02-01 10:00:00', 1, 1)", dos);
    Program.sql("Insert Into sicop_distribuidor_demo.prospectosduplicadosids (IdProspecto, IdProspectoDuplicado) Values (?, ?)", uno, dos);
    // The follow-up belongs to dos; after the join, the same IdSeguimiento must point to uno.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", idSeguimiento, dos);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/duplicados/bdc/index.html?IdProspecto=" + uno);

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains(dos), form.body());
    // a telephone that the BDC lists as not valid stops the join with its message
    Program.sql("Insert Ignore Into sicopbdc.CadenasNoValidas (Cadena) Values ('5500000000')");
    // Insert Ignore leaves the listed string as it is when it is already there. The refused join
    // posts the same keys as the good one, but carries Telefono1UnionProspecto instead of a new
    // name.
    HttpResponse<String> invalido = program.post("prospectos/duplicados/bdc/unirprospectos.html", "Clave", uno, "ClavePrimerProspecto", uno, "ClaveSegundoProspecto", dos,
        "IdAccionEjecutivoSegundoProspecto", "0", "Telefono1UnionProspecto", "5500000000");
    assertTrue(invalido.body().contains("Telefono no valido."), invalido.body());

    // NombreUnionProspecto's value is what is read back as uno's Nombre afterwards.
    // IdAccionEjecutivoSegundoProspecto is 0 in both joins.
    HttpResponse<String> union = program.post("prospectos/duplicados/bdc/unirprospectos.html", "Clave", uno, "ClavePrimerProspecto", uno, "ClaveSegundoProspecto", dos,
        "IdAccionEjecutivoSegundoProspecto", "0", "NombreUnionProspecto", "Anabel");

    assertEquals(200, union.statusCode());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.prospectosduplicadosids Where IdProspecto In (?, ?) Or IdProspectoDuplicado In (?, ?)", uno, dos, uno, dos));
    assertEquals("Anabel", Program.sql("Select Nombre From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", uno));
    assertEquals("0", Program.sql("Select Duplicado From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", uno));
    assertEquals(uno, Program.sql("Select IdProspecto From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", idSeguimiento));
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Rechazos Where IdProspecto = ?", dos));
  }
}
