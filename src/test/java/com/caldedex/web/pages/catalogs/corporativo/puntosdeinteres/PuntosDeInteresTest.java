package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The app's points of interest: a point by coordinates is added without a picture, edited and deleted; two pictures are refused. */
class PuntosDeInteresTest
{
  @Test
  void pointIsAddedEditedAndDeleted() throws Exception
  {
    Program program = new Program();
    String nombre = "Punto prueba 11 " + System.currentTimeMillis() % 100000000;

    Program.sql("Delete From sicopbdc.puntosdeinteres Where Nombre Like 'Punto prueba 11 %'");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/corporativo/puntosdeinteres/add.html").body().contains("catalogs/corporativo/puntosdeinteres/insert.html"));

    String twoPictures = program.post("catalogs/corporativo/puntosdeinteres/insert.html", "Nombre", nombre, "RequestFileName", "a.jpg", "RequestFileName", "b.jpg").body();
    assertTrue(twoPictures.contains("Solo puedes agregar una imagen"), twoPictures);
    assertNull(Program.sql("Select IdPuntoDeInteres From sicopbdc.puntosdeinteres Where Nombre = ?", nombre));

    String inserted = program.post("catalogs/corporativo/puntosdeinteres/insert.html", "Nombre", nombre, "Descripcion", "Agencia centro", "Tipo", "1",
        "Longitud", "-99.13", "Latitud", "19.43", "TemporalId", "1").body();
    assertTrue(inserted.contains("Se ha insertado el Punto de Interes correctamente."), inserted);
    String id = Program.sql("Select IdPuntoDeInteres From sicopbdc.puntosdeinteres Where Nombre = ?", nombre);
    assertEquals("sinImagen", Program.sql("Select Imagen From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));
    assertEquals("19.43", Program.sql("Select Latitud From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));

    assertTrue(program.get("catalogs/corporativo/puntosdeinteres/edit.html?IdPuntoDeInteres=" + id).body().contains(nombre));
    String updated = program.post("catalogs/corporativo/puntosdeinteres/update.html", "IdPuntoDeInteres", id, "Nombre", nombre, "Descripcion", "Agencia norte",
        "Tipo", "1", "Longitud", "-99.20", "Latitud", "19.50", "TemporalId", "1").body();
    assertEquals("Agencia norte", Program.sql("Select Descripcion From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id), updated);
    assertEquals("-99.20", Program.sql("Select Longitud From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));

    String deleted = program.post("catalogs/corporativo/puntosdeinteres/delete.html", "IdPuntoDeInteres", id).body();
    assertTrue(deleted.contains("correctamente"), deleted);
    assertNull(Program.sql("Select IdPuntoDeInteres From sicopbdc.puntosdeinteres Where IdPuntoDeInteres = ?", id));
  }
}
