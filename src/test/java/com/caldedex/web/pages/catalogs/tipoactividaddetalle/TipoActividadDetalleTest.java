package com.caldedex.web.pages.catalogs.tipoactividaddetalle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The mail templates of the activity details: a template added to the BDC's, and the dealer's template of a detail changed. */
class TipoActividadDetalleTest
{
  @Test
  void templateIsAddedAndChanged() throws Exception
  {
    Program program = new Program();
    String id = "T12TAD" + System.currentTimeMillis() % 100000;

    Program.sql("Insert Into sicop_distribuidor_demo.TipoActividadDetallePlantillas (IdTipoActividadDetalle, PlantillaEmail, Momento) Values (?, 'Antes', '0')", id);
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("catalogs/tipoactividaddetalle/insert.html", "IdTipoActividadDetalle", id, "PlantillaEmail", "PL-BDC", "Momento", "1");
    assertEquals("PL-BDC|1", Program.sql("Select Concat_WS('|', PlantillaEmail, Momento) From sicopbdc.TipoActividadDetallePlantillas Where IdTipoActividadDetalle = ?", id));

    program.post("catalogs/tipoactividaddetalle/update.html", "IdTipoActividadDetalle", id, "PlantillaEmail", "PL-Nueva", "Momento", "2");
    assertEquals("PL-Nueva|2", Program.sql("Select Concat_WS('|', PlantillaEmail, Momento) From sicop_distribuidor_demo.TipoActividadDetallePlantillas Where IdTipoActividadDetalle = ?", id));
  }
}
