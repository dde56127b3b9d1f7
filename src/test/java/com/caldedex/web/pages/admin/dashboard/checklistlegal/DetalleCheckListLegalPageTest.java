package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The legal checklist's detail opens on a valuation not priced yet (no ValuacionPrecios row, no asking price): its utility light starts from the purchase price. */
class DetalleCheckListLegalPageTest
{
  @Test
  void detailOpensOnAValuationWithoutPrices() throws Exception
  {
    Program program = new Program();
    String k = "DEM001D" + System.currentTimeMillis() % 1000000; // a valuation's key begins with its dealer's

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Detalle', 'Legal', 'DEM001001', Now())", k);
    Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus, PrecioCompra) Values (?, ?, '3', '150000')", k + "V", k);
    Program.sql("Insert Into sicop_distribuidor_demo.CheckListLegal (IdChecklistLegal, IdValuacion, IdChecklist, Registro, IdProspecto) Values (?, ?, ?, Now(), ?)", k, k + "V", k + "C", k);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> detalle = program.get("admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist=" + k + "C&IdValuacion=" + k + "V");

    assertEquals(200, detalle.statusCode(), detalle.body());
    assertTrue(detalle.body().contains("Sem\\u00e1foro de Utilidad") || detalle.body().contains("Semáforo de Utilidad"), detalle.body());
    assertTrue(detalle.body().contains("Detalle Legal") && detalle.body().contains("150,000"), detalle.body());
  }
}
