/*
 * Creates an active department, signs in and follows its card on the visits page through the
 * confirmation question and its Aceptar link. It then checks the stored count and the reloaded
 * card.
 */
package com.caldedex.web.pages.recepcion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Reception's visits control (recepcion/control/visitas.html): a department's card asks to count a visit, naming the department; Aceptar stores it under the department and the card shows it. */
class ControlVisitasTest
{
  @Test
  void departmentsVisitIsCounted() throws Exception
  {
    Program program = new Program();
    String id = "H5D" + System.currentTimeMillis() % 10000000;

    Program.sql("Insert Into sicop_marca_demo.Departamentos (IdDepartamento, Nombre, Activo) Values (?, ?, '1')", id, "Depto " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    // Takes the card's edit path up to a quote or backslash and requires it to end with the new
    // department's id, so only this card matches.
    Matcher card = Pattern.compile("/(recepcion/edit/control-visitas\\.html\\?[^'\\\\]*" + id + ")").matcher(program.get("recepcion/control/visitas.html").body());
    assertTrue(card.find());
    // The path was read from HTML, so &amp; is turned back into &.
    String pregunta = program.post(card.group(1).replace("&amp;", "&")).body();
    Matcher aceptar = Pattern.compile("'Aceptar', '/([^']*)'").matcher(pregunta);
    assertTrue(pregunta.contains("departamento: Depto " + id + " ?") && aceptar.find(), pregunta);
    // The page writes < as \x3C inside its script; the card's value becomes a bold 1.
    assertTrue(program.post(aceptar.group(1)).body().contains("'S" + id + "VValue', '\\x3Cb>1\\x3C/b>'"));

    assertEquals("1", Program.sql("Select Visitas From sicop_distribuidor_demo.ProspectosVisitasDepartamentos Where IdDepartamento = ?", id));
    // After a reload the card renders the stored count the same way.
    assertTrue(program.get("recepcion/control/visitas.html").body().contains("S" + id + "VValue\">\\x3Cb>1\\x3C"));
  }
}
