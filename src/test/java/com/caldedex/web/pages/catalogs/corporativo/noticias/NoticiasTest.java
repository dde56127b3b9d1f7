package com.caldedex.web.pages.catalogs.corporativo.noticias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The brand's news: a video item with its validity and dealer is added, listed and blocked; a bad validity is refused. */
class NoticiasTest
{
  @Test
  void videoNewsIsAddedListedAndBlocked() throws Exception
  {
    Program program = new Program();
    String nombre = "Noticia " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/corporativo/noticias/add.html").body().contains("/catalogs/corporativo/noticias/insert.html"));

    String refused = program.post("catalogs/corporativo/noticias/insert.html", "Nombre", nombre, "Descripcion", "Texto", "Destino", "1", "Tipo", "0",
        "Url", "https://www.youtube.com/watch?v=abc123", "tipoImagen", "0", "AgregarVigencia", "1", "VigenciaInicioYear", "2026").body();
    assertTrue(refused.contains("La fecha de vigencia de inicio es incorrecta."), refused);

    String inserted = program.post("catalogs/corporativo/noticias/insert.html", "Nombre", nombre, "Descripcion", "Texto", "Destino", "1", "Tipo", "0",
        "Url", "https://www.youtube.com/watch?v=abc123&t=5", "tipoImagen", "0", "AgregarVigencia", "1",
        "VigenciaInicioYear", "2026", "VigenciaInicioMonth", "12", "VigenciaInicioDay", "1", "VigenciaFinYear", "2027", "VigenciaFinMonth", "1", "VigenciaFinDay", "31",
        "NoticiasDistribuidores", "DEM001").body();
    assertTrue(inserted.contains("Se ha insertado la noticia correctamente."), inserted);
    String id = Program.sql("Select IdNoticia From sicop_marca_demo.Noticias Where Nombre = ?", nombre);
    assertEquals("https://www.youtube.com/embed/abc123", Program.sql("Select Url From sicop_marca_demo.Noticias Where IdNoticia = ?", id));
    assertEquals("2027-01-31", Program.sql("Select Left(VigenciaFin, 10) From sicop_marca_demo.Noticias Where IdNoticia = ?", id));
    assertEquals("DEM001", Program.sql("Select IdDistribuidor From sicop_marca_demo.NoticiasDistribuidores Where IdNoticia = ?", id));
    assertTrue(program.get("catalogs/corporativo/noticias/index.html").body().contains(nombre));

    String blocked = program.post("catalogs/corporativo/noticias/delete.html", "IdNoticia", id).body();
    assertTrue(blocked.contains("bloqueado/desbloqueado correctamente"), blocked);
    assertEquals("0", Program.sql("Select Destino From sicop_marca_demo.Noticias Where IdNoticia = ?", id));
  }
}
