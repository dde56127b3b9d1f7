/*
 * Seeds a brand with two dealers, a survey with a prospect row for only one of the dealers, and
 * two products of one car, one active and one inactive. It then checks that each dependent list
 * returns only the rows that depend on the chosen key.
 */
package com.caldedex.web.pages.call.center.dependencies;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's dependent lists: a brand's dealers with surveyed prospects, a dealer's surveys, a car's active products. */
class DependenciesTest
{
  @Test
  void listsHoldTheRowsThatDependOnTheChoice() throws Exception
  {
    Program program = new Program();
    // "T09X" plus five clock digits; suffixes D, S, E, P, A, 1 and 2 derive the other ids from it.
    String key = "T09X" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicopbdc.Marcas (IdMarca, Nombre, Activo) Values (?, 'Marca dependencias', '1')", key);
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, 'Distribuidor con encuestas', 1, ?)", key + "D", key);
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values (?, 'Distribuidor sin encuestas', 1, ?)", key + "S", key);
    Program.sql("Insert Into sicopbdc.Encuestas (IdEncuesta, Titulo, Activo) Values (?, 'Encuesta dependencias', 1)", key + "E");
    Program.sql("Insert Into sicopbdc.EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdDistribuidor) Values (?, ?, ?)", key + "P", key + "E", key + "D");
    // One multi-row insert gives car A an active product '1' and an inactive product '0'.
    Program.sql("Insert Into sicopbdc.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, 'Producto activo', '1', ?), (?, 'Producto inactivo', '0', ?)",
        key + "1", key + "A", key + "2", key + "A");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String distribuidores = program.get("call/center/dependencies/distribuidores.html?IdMarca=" + key).body();
    assertTrue(distribuidores.contains("Distribuidor con encuestas"), distribuidores);
    assertFalse(distribuidores.contains("Distribuidor sin encuestas"), distribuidores);
    String encuestas = program.get("call/center/dependencies/encuestas.html?IdDistribuidor=" + key + "D").body();
    assertTrue(encuestas.contains("Encuesta dependencias"), encuestas);
    // The car id travels as AutoCC, and ResponseContainerId names the control the list is drawn
    // for.
    String productos = program.get("call/center/dependencies/productos.html?ResponseContainerId=IdProducto&AutoCC=" + key + "A").body();
    assertTrue(productos.contains("Producto activo") && !productos.contains("Producto inactivo"), productos);
  }
}
