/*
 * Builds shared form pieces for the demonstration pages on top of the mobile base page. Subclasses
 * call getIndexSummary to get a summary list with a demo-car selector, a start date-time field, a
 * prospect autocomplete and a row with two buttons and a stopwatch label.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Objetivo: Proveer componentes comunes para las paginas de demostraciones
 */
public class CommonPage extends CALDEDEXMobileCommonPage {
  public CommonPage(HttpServletRequest request, HttpServletResponse response, String image, String title) {
    super(request, response, image, title);
  }

  /**
   * @return SummaryView
   * @Action: Obtiene los datos principales de la demostracion a mostrar en forma de lista
   */
  protected final SummaryView getIndexSummary() {
    // Stays null if the SummaryView constructor throws. A failure after that returns a partly
    // filled summary, because the catch only logs.
    SummaryView summary = null;
    try {
      summary = new SummaryView("WorkspacePageSummary", "Datos Principales de la Demostración");
      summary.addItem(getInputSelectInventarioDemostraciones());        //Lista de Autos
      summary.addItem(getInputDateTime("IdFechaInicio", "Fecha inicio", getFechaProgramada(true)));
      // Candidate prospects come from the popup prospect page, and each one is displayed by its
      // NombreCompleto column.
      InputAutoComplete autoTextBox = new InputAutoComplete("IdProspecto", "Prospecto", getURL("popup/prospectos.html"), 100);
      autoTextBox.setTextColumnId("NombreCompleto");
      summary.addItem(autoTextBox);
      Layout layout = new Layout("100%", "100%");
      layout.addRow();
      layout.addCol();
      layout.add(new HTMLInput("boton1", null, "type='button' value='Empezar' name='boton1'"));
      layout.add(new HTMLInput("boton2", null, "type='button' value='Parar' name='boton2'"));
      // Label with id reloj, holding the starting text 0 00 00 00, placed beside the Empezar and
      // Parar buttons.
      layout.add(new HTMLLabel("reloj", null, null, null, null, "0 00 00 00"));
      summary.addItem(layout);
    } catch (Exception ex) {
      registerError("getProspectosSummary", ex);
    }
    return summary;
  }
}
