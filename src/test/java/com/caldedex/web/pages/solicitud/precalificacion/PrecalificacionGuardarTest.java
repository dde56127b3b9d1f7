/*
 * Seeds prospect "P" plus the folio and its profile row with Status 1, signs in and loads the
 * pre-qualification form. It finds the Guardar link in the markup, checks that each amount control
 * exists, and posts the form with six distinct amounts. It then checks the saved message and reads
 * the six stored columns back in order.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The pre-qualification request (pre/s.html) saved with Guardar (process.html?Tipo=1) keeps its amounts, each posted under its own name. */
class PrecalificacionGuardarTest
{
  @Test
  void amountsAreSavedUnderTheirNames() throws Exception
  {
    Program program = new Program();
    String folio = "T70F" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Pia', 'Credito', 'DEM001001', Now())", "P" + folio);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosPerfilamiento (Folio, IdProspecto, Status, Registro) Values (?, ?, 1, Now())", folio, "P" + folio);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("pre/s.html?DentroCaldedex=1&Folio=" + folio).body();
    // The link is matched up to the next quote, starting at process.html and holding Tipo=1
    // followed by another parameter; the markup escapes its ampersands, which the post undoes.
    Matcher guardar = Pattern.compile("solicitud/precalificacion/process\\.html\\?[^'\"]*Tipo=1&[^'\"]*").matcher(form);
    assertTrue(guardar.find(), form);
    // Each control is checked by name before posting, so a missing field fails here with its own
    // name instead of as a wrong stored value.
    for (String name : new String[] { "ValorAproximado", "ValorHopoteca", "Fijo", "Variable", "ChequesAhorro", "IngresosAcumulables" })
      assertTrue(Program.control(form, name) != null, name);

    // Each amount differs, so a value stored under another field's name shows up as a changed
    // position in the joined result checked below.
    String saved = program.post(guardar.group().replace("&amp;", "&"), Program.form(form, "ValorAproximado", "350000", "ValorHopoteca", "4500", "Fijo", "12000",
        "Variable", "3000", "ChequesAhorro", "800", "IngresosAcumulables", "1500")).body();
    assertTrue(saved.contains("Se guardo correctamente"), saved);
    assertEquals("350000|4500|12000|3000|800|1500", Program.sql("Select Concat_Ws('|', ValorAproximado + 0, ValorHopoteca + 0, Fijo + 0, Variable + 0, ChequesAhorro + 0, IngresosAcumulables + 0)"
        + " From sicop_distribuidor_demo.ProspectosPerfilamiento Where Folio = ?", folio));
  }
}
