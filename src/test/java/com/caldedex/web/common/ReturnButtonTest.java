package com.caldedex.web.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/**
 * The forms' back button (initReturnButton(url, otherPage, returnPage), and initReturnButton(url)): it goes back to the
 * application's index, or to the other page when the form says (returnPage "1") that it was opened from there.
 */
class ReturnButtonTest
{
  private static final String BACK = "top.navigateTo(window, this, '/%s', 'Self', false);";

  @Test
  void backButtonGoesToTheIndexOrToThePageThatOpenedTheForm() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    // the mail templates' form always passes "1": back to the templates' list
    String plantilla = program.get("call/center/catalogs/plantillas/add.html").body();
    assertTrue(plantilla.contains(String.format(BACK, "call/center/catalogs/plantillas/index.html")), plantilla);

    // the mobile surveys' form names its folder: back to its index, or to the templates when opened from them
    String encuesta = program.get("mobile/catalogs/configuracion/encuestas/add.html").body();
    assertTrue(encuesta.contains(String.format(BACK, "mobile/catalogs/configuracion/encuestas/index.html")), encuesta);
    String desdePlantillas = program.get("mobile/catalogs/configuracion/encuestas/add.html?returnPage=1").body();
    assertTrue(desdePlantillas.contains(String.format(BACK, "plantillas/index.html")), desdePlantillas);

    // the activities' edit names its folder to initReturnButton(url): back to its index, which lists the activity
    String actividad = program.get("catalogs/tipoactividaddetalle/edit.html?IdTipoActividadDetalle=DEMTAD0002").body();
    assertTrue(actividad.contains(String.format(BACK, "catalogs/tipoactividaddetalle/index.html")), actividad);
    assertTrue(program.get("catalogs/tipoactividaddetalle/index.html").body().contains("Queja"));
  }
}
