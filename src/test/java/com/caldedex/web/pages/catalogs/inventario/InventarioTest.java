/*
 * Takes one car through the inventory pages of the demo dealer. It adds the car through its form
 * and finds it in the search, reprices it, then publishes it to a local HTTP server standing in
 * for the publishing URL. It finally deactivates the car for exchange. Bad VINs are tried on
 * update and insert. Each step reads the sicop_distribuidor_demo.Inventario row, and the later
 * steps reuse the id and edit page from earlier ones.
 */
package com.caldedex.web.pages.catalogs.inventario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The inventory catalog: a car added through its form by its VIN is listed, repriced through its edit form, its photos published, and can be exchanged (deactivated); a VIN of another length or one already there is refused. */
class InventarioTest
{
  @Test
  void carIsAddedAndListedAndBadVinsAreRefused() throws Exception
  {
    Program program = new Program();
    // nanoTime modulo 10^16, padded to 16 digits after T, gives a 17-character VIN, e.g. 123456789
    // becomes T0000000123456789.
    String vin = "T" + String.format("%016d", System.nanoTime() % 10000000000000000L);

    // Insert Ignore keeps the version row from earlier runs; the car refers to it by IdProducto
    // and IdAuto.
    Program.sql("Insert Ignore Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values ('TSTPROD01', 'Version de prueba', '1', 'TSTAUTO1', 'DEM')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // the demo user is granted the list's Nuevo and Editar
    String index = program.get("catalogs/inventario/index.html").body();
    assertTrue(index.contains("catalogs/inventario/add.html") && index.contains("catalogs/inventario/edit.html"), index);
    String add = program.get("catalogs/inventario/add.html").body();
    assertTrue(add.contains("/catalogs/inventario/insert.html?PublicarGuardar=2"), add);

    // Program.form is given the add page and the car's fields; the search below is expected to
    // show this car as 'Propio'.
    String inserted = program.post("catalogs/inventario/insert.html?PublicarGuardar=2", Program.form(add, "NoSerie", vin, "IdAuto", "TSTAUTO1", "IdProducto", "TSTPROD01",
        "Modelo", "2026", "Kilometraje", "15", "Status", "2", "PrecioVenta", "310000")).body();
    // The double slash is part of the redirect text the page is expected to return.
    assertTrue(inserted.contains("catalogs/inventario//index.html"), inserted);
    String id = Program.sql("Select IdInventario From sicop_distribuidor_demo.Inventario Where NoSerie = ?", vin);
    assertEquals("310000", Program.sql("Select PrecioVenta From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));
    assertEquals("1", Program.sql("Select Activo From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));
    // A new car must be active and unsold.
    assertEquals("0", Program.sql("Select Vendido From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));

    String list = program.get("catalogs/inventario/search.html?CargaInicial=1&VINFilter=" + vin).body();
    // The search answers with quoted values, so the VIN and the ownership label are matched with
    // their quotes.
    assertTrue(list.contains("'" + vin + "'") && list.contains("'Propio'"), list);

    String edit = program.get("catalogs/inventario/edit.html?IdInventario=" + id + "&NoSerie=" + vin).body();
    assertTrue(edit.contains("/catalogs/inventario/update.html?PublicarGuardar=2"), edit);
    String updated = program.post("catalogs/inventario/update.html?PublicarGuardar=2", Program.form(edit, "PrecioVenta", "320000")).body();
    assertTrue(updated.contains("catalogs/inventario/index.html"), updated);
    // Only the price changed, so the mileage, version and model year must come back as inserted.
    assertEquals("320000 15 TSTPROD01 2026", Program.sql("Select Concat(PrecioVenta, ' ', Kilometraje, ' ', IdProducto, ' ', Modelo) From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));
    // A six-character VIN on update is refused, and no redirect to the list follows.
    String badVin = program.post("catalogs/inventario/update.html?PublicarGuardar=2", Program.form(edit, "NoSerie", "ABC123")).body();
    assertTrue(badVin.contains("El VIN debe de contener 17 caracteres.") && !badVin.contains("catalogs/inventario/index.html"), badVin);

    // publishing only (neither save code): the car's stored photo is counted and the car is sent to the publishing service
    Program.sql("Insert Into sicop_distribuidor_demo.InventarioFoto (IdInventario, IdFoto, Principal, Nombre, VIN) Values (?, ?, 1, 'foto.jpg', ?)", id, id + "_1", vin);
    StringBuilder sent = new StringBuilder();
    // Port 0 lets the system pick a free port, which getAddress reads back when the URL is stored.
    HttpServer publicacion = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The handler records each request body in sent and answers with one PublishStatus entry for
    // this VIN; close ends the exchange.
    publicacion.createContext("/", exchange -> {
      sent.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] body = ("{\"PublishStatus\":[{\"vin\":\"" + vin + "\",\"sitio\":\"Portal\",\"mensaje\":\"OK\",\"url\":\"http://portal/1\"}]}").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    publicacion.start();
    try
    {
      // Deleting before inserting leaves a single URLPublicacion row, pointing at the local
      // server.
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Inventario' And Variable = 'URLPublicacion'");
      Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Inventario', 'URLPublicacion', ?)", "http://127.0.0.1:" + publicacion.getAddress().getPort() + "/");
      // PublicarGuardar 0, neither save code, asks only to publish; success needs both the message
      // and the VIN in what the server received.
      String published = program.post("catalogs/inventario/insert.html", Program.form(edit, "PublicarGuardar", "0")).body();
      assertTrue(published.contains("Se publico correctamente") && sent.toString().contains(vin), published);
    }
    finally
    {
      // stop(0) frees the port at once, also when an assertion fails.
      publicacion.stop(0);
    }

    // A second insert with the same VIN is refused and so is a short one; the count confirms the
    // car still has one row.
    String repeated = program.post("catalogs/inventario/insert.html", "PublicarGuardar", "2", "NoSerie", vin, "IdProducto", "TSTPROD01").body();
    assertTrue(repeated.contains("El VIN ya existe, favor de verificar."), repeated);
    String shortVin = program.post("catalogs/inventario/insert.html", "PublicarGuardar", "2", "NoSerie", "ABC123", "IdProducto", "TSTPROD01").body();
    assertTrue(shortVin.contains("El VIN debe de contener 17 caracteres."), shortVin);
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Inventario Where NoSerie = ?", vin));

    // boton=delete deactivates the car and marks it Intercambiar, leaving the row in place.
    assertTrue(program.post("catalogs/inventario/delete.html", "NoSerie", vin, "boton", "delete").body().contains("catalogs/inventario/index.html"));
    assertEquals("0", Program.sql("Select Activo From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));
    assertEquals("1", Program.sql("Select Intercambiar From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));
  }
}
