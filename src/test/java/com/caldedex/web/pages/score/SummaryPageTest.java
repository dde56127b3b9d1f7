/*
 * Checks the operator score card end to end: a freshly inserted active employee is looked up by
 * key and shown by full name with a 0.0 score, and a key that matches no employee gets the
 * not-found message instead.
 */
package com.caldedex.web.pages.score;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The operator's score card (score/summary.html), loaded when an operator is picked in the call-centre feedback grid. */
class SummaryPageTest
{
  @Test
  void cardNamesTheOperatorOrSaysItDoesNotExist() throws Exception
  {
    Program program = new Program();
    // The id is the employee's key and also its Paterno, so the name check can find it in the
    // card.
    String id = "T21O" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into sicopbdc.Empleados (IdEmpleado, Nombre, SegundoNombre, Paterno, Materno, Activo) Values (?, 'Olga', '', ?, 'Score', '1')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> known = program.get("score/summary.html?IdEmpleado=" + id);
    // Appending X gives a key that differs from the one just inserted.
    HttpResponse<String> unknown = program.get("score/summary.html?IdEmpleado=" + id + "X");

    assertEquals(200, known.statusCode());
    assertTrue(known.body().contains("Olga " + id + " Score"), known.body());
    // The operator was only just inserted, so the card is expected to show a score of 0.0.
    assertTrue(known.body().contains("0.0"), known.body());
    assertFalse(known.body().contains("El operador solicitado no existe"), known.body());
    assertTrue(unknown.body().contains("El operador solicitado no existe"), unknown.body());
  }
}
