package com.caldedex.web.pages.srt.condiciones;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A search condition chosen in its dialog is written back into the filter's value field. */
class CondicionesTest
{
  /** A date condition ends the day for "less than" operators and starts it for the others. */
  @Test
  void aDateConditionIsWrittenIntoTheValueField() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> hasta = program.post("srt/condiciones/condicionprocess.html?filterTipo=d&valIndex=2&Operador=5&idTabla=", "NombreDay", "7", "NombreMonth", "3", "NombreYear", "2026");
    HttpResponse<String> desde = program.post("srt/condiciones/condicionprocess.html?filterTipo=d&valIndex=3&Operador=1&idTabla=", "NombreDay", "7", "NombreMonth", "3", "NombreYear", "2026");

    assertTrue(hasta.body().contains("setControlValue(w, cn, 'Valor2', '2026-03-07 23:59')"), hasta.body());
    assertTrue(desde.body().contains("setControlValue(w, cn, 'Valor3', '2026-03-07 00:00')"), desde.body());
  }

  /** A catalog condition takes the value of the field the catalog names; without a catalog, the plain name field. */
  @Test
  void aCatalogConditionTakesTheCatalogsField() throws Exception
  {
    Program program = new Program();
    String tabla = "T19C" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.camposcatalogos (IdTabla, Nombre) Values (?, 'Colores')", tabla);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> catalogo = program.post("srt/condiciones/condicionprocess.html?filterTipo=c&valIndex=1&Operador=1&idTabla=" + tabla, "Colores", "Rojo", "Nombre", "Otro");
    HttpResponse<String> sinCatalogo = program.post("srt/condiciones/condicionprocess.html?filterTipo=c&valIndex=1&Operador=1&idTabla=" + tabla + "X", "Colores", "Rojo", "Nombre", "Otro");

    assertTrue(catalogo.body().contains("setControlValue(w, cn, 'Valor1', 'Rojo')"), catalogo.body());
    assertTrue(sinCatalogo.body().contains("setControlValue(w, cn, 'Valor1', 'Otro')"), sinCatalogo.body());
  }
}
