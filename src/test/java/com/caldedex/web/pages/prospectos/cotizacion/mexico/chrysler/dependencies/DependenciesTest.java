/*
 * Checks the two dependent-select endpoints of the FCA quotation form, each against seeded rows
 * under two different parents. Posting a brand id to submarcas.html must return only that brand's
 * sub-brand. Posting a sub-brand id to unidades.html must return only that sub-brand's unit. Each
 * test builds its own clock-based keys and signs in before posting.
 */
package com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler.dependencies;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The dependent selects of the FCA quotation form: a brand's sub-brands (submarcas.html) and a sub-brand's units (unidades.html). */
class DependenciesTest
{
  @Test
  void subBrandsOfTheChosenBrandOnly() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into chryslerfca.marcas (IdMarca, Nombre) Values (?, 'Ram'), (?, 'Jeep')", "T05M1" + suffix, "T05M2" + suffix);
    Program.sql("Insert Into chryslerfca.submarcas (IdSubmarca, IdMarca, Nombre) Values (?, ?, 'Ram 700 T05'), (?, ?, 'Wrangler T05')",
        "T05S1" + suffix, "T05M1" + suffix, "T05S2" + suffix, "T05M2" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> options = program.post("prospectos/cotizacion/mexico/chrysler/dependencies/submarcas.html", "IdMarca", "T05M1" + suffix);

    // Both the sub-brand's key and its name must appear, so each option carries the id as well as
    // the label.
    assertTrue(options.body().contains("T05S1" + suffix) && options.body().contains("Ram 700 T05"), options.body());
    // Wrangler T05 hangs off the other brand and must be filtered out.
    assertFalse(options.body().contains("Wrangler T05"), options.body());
  }

  @Test
  void unitsOfTheChosenSubBrandOnly() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);

    // Both sub-brands share the brand key 'T05MX', which has no marcas row here, so the two units
    // differ only in their sub-brand.
    Program.sql("Insert Into chryslerfca.submarcas (IdSubmarca, IdMarca, Nombre) Values (?, 'T05MX', 'Ram 700 T05'), (?, 'T05MX', 'Ram 1500 T05')",
        "T05U1" + suffix, "T05U2" + suffix);
    Program.sql("Insert Into chryslerfca.unidades (IdUnidad, IdSubmarca, Unidad) Values (?, ?, 'Ram 700 SLT T05'), (?, ?, 'Ram 1500 Laramie T05')",
        "T05N1" + suffix, "T05U1" + suffix, "T05N2" + suffix, "T05U2" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> options = program.post("prospectos/cotizacion/mexico/chrysler/dependencies/unidades.html", "IdSubmarca", "T05U1" + suffix);

    assertTrue(options.body().contains("T05N1" + suffix) && options.body().contains("Ram 700 SLT T05"), options.body());
    assertFalse(options.body().contains("Laramie T05"), options.body());
  }
}
