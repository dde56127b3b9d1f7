/*
 * Seeds one plan type and two plans of the same product, one flagged as self-financing and one
 * not, then asks the plans page for that product. The reply must show the self-financing plan and
 * leave out the other.
 */
package com.caldedex.web.pages.dependencies.autofinanciemiento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The self-financing lists: choosing a product fills the brand's self-financing plans of that product. */
class PlanesTest
{
  @Test
  void productListsItsSelfFinancingPlans() throws Exception
  {
    Program program = new Program();
    String id = "T22PLN";
    String db = "sicop_marca_demo.";

    // The link rows are deleted before the plans and the type they refer to, which clears an
    // earlier run's rows with these fixed ids.
    Program.sql("Delete From " + db + "planesproductos Where IdPlan In (?, ?)", id + "A", id + "C");
    Program.sql("Delete From " + db + "planes Where IdPlan In (?, ?)", id + "A", id + "C");
    Program.sql("Delete From " + db + "tiposdeplan Where IdTipoPlan = ?", id);
    Program.sql("Insert Into " + db + "tiposdeplan (IdTipoPlan, Descripcion) Values (?, ?)", id, "Plan" + id);
    // a self-financing plan (A) and a credit plan (C) of the same product
    for (String[] p : new String[][] { { "A", "1" }, { "C", "0" } })
    {
      Program.sql("Insert Into " + db + "planes (IdPlan, Notas, IdTipoPlan, IdMarca) Values (?, ?, ?, 'DEM')", id + p[0], "Notas" + p[0], id);
      Program.sql("Insert Into " + db + "planesproductos (IdPlan, IdProducto, Autofinanciamiento, tasa, Plazo) Values (?, ?, ?, 0, 48)", id + p[0], id, p[1]);
    }
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> planes = program.get("dependencies/autofinanciemiento/planes.html?IdProducto=" + id);

    assertEquals(200, planes.statusCode());
    // The expected text joins the plan type's description, two spaces, the term of 48 and the
    // plan's notes, for example PlanT22PLN  48 NotasA.
    assertTrue(planes.body().contains("Plan" + id + "  48 NotasA"), planes.body());
    assertFalse(planes.body().contains("NotasC"), planes.body());
  }
}
