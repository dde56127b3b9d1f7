/*
 * Rebuilds a demo brand category with two subcategories, signs in, and posts one penalty per
 * subcategory to the mechanical penalty page. It expects the total back as a formatted field
 * value.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The mechanical check list: montopenalizacion.html adds up the penalties captured for the brand's subcategories. */
class MontoPenalizacionPageTest
{
  @Test
  void penaltiesOfTheSubcategoriesAreAddedUp() throws Exception
  {
    Program program = new Program();

    // Subcategories are deleted before their category, so the fixed ids T14MC, T14MS1 and T14MS2
    // can be inserted again on every run.
    Program.sql("Delete From sicop_marca_demo.Subvaluacioncategoria Where IdCategoria = 'T14MC'");
    Program.sql("Delete From sicop_marca_demo.Valuacioncategoria Where IdCategoria = 'T14MC'");
    Program.sql("Insert Into sicop_marca_demo.Valuacioncategoria (IdCategoria, Titulo, Activo) Values ('T14MC', 'Motor T14', 1)");
    // Both subcategories are active and of Tipo 1, and both belong to T14MC, so both penalties
    // below are counted.
    Program.sql("Insert Into sicop_marca_demo.Subvaluacioncategoria (IdSubcategoria, IdCategoria, Titulo, Tipo, Activo) Values ('T14MS1', 'T14MC', 'Aceite', '1', 1)");
    Program.sql("Insert Into sicop_marca_demo.Subvaluacioncategoria (IdSubcategoria, IdCategoria, Titulo, Tipo, Activo) Values ('T14MS2', 'T14MC', 'Bujias', '1', 1)");
    program.signIn(Program.USER, Program.PASSWORD);

    // The field names are penalizacion followed by a subcategory id. 1250 + 750 = 2,000 is the
    // mechanical total expected back with a thousands separator.
    HttpResponse<String> monto = program.post("admin/dashboard/checklistmecanico/montopenalizacion.html", "nombreSubcategoria", "T14MS1",
        "penalizacionT14MS1", "1250", "penalizacionT14MS2", "750", "PrecioMercado", "100,000", "SumaBonificacion", "0", "PrecioPropuesta1", "0",
        "SumaPenalizacionLegal", "0");

    assertEquals(200, monto.statusCode());
    assertTrue(monto.body().contains("'montoPenalizacionMecanica', 'value', '2,000'"), monto.body());
  }
}
