/*
 * Renders the first step of a mobile demonstration, where the user picks a demo car and a prospect
 * before starting. The constructor loads the client scripts and dialogs and wraps getSummary in a
 * layout inside the application frame. It then adds a back button to the workspace and an Iniciar
 * button that opens the start page.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.dialogs.MessageDialog;
import com.aire.common.web.elements.html.ui.dialogs.ModalDialog;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.scripts.AJAXRequest;
import com.aire.common.web.elements.scripts.Application;
import com.aire.common.web.elements.scripts.ButtonScript;
import com.aire.common.web.elements.scripts.CommonScripts;
import com.aire.common.web.elements.scripts.ControlScript;
import com.aire.common.web.elements.scripts.EditorScript;
import com.aire.common.web.elements.scripts.FileRequest;
import com.aire.common.web.elements.scripts.ImageReaderScript;
import com.aire.common.web.elements.scripts.PopUp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Objetivo: Permite indicar el Auto que se desea probar y el prospecto
 */
public class IndexPage extends CommonPage {

  public IndexPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, "actions/desktop.png", "Escritorio de trabajo");
    // For an invalid session no scripts, frame or buttons are added.
    if (this.isValidSession()) {
      // Registers the client scripts and the MessageDialog and ModalDialog containers before the
      // frame is built.
      this.add(new AJAXRequest(false));
      this.add(new Application());
      this.add(new ButtonScript());
      this.add(new CommonScripts(this.getSystemImage("")));
      this.add(new ControlScript());
      this.add(new EditorScript());
      this.add(new FileRequest());
      this.add(new ImageReaderScript());
      this.add(new MessageDialog("MessageDialog"));
      this.add(new ModalDialog("ModalDialog"));
      this.add(new PopUp());
      this.addLink(this.getStyle("grid.css"));
      this.setIsMobile(true);
      this.initApplicationFrame("Realizar demostración", false, false);


      Layout layout = new Layout("100%", "100%");
      // The summary sits in a fixed 320px row, followed by an empty row sized 100%.
      layout.addRow("320px");
      layout.addCol();
      layout.add(this.getSummary());
      layout.addRow("100%");

      this.frame.addLeftButton(this.getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal").navigateTo("onclick", this.getURL("mobile/workspace.html"), false);
      this.frame.addButton(this.getSystemImage("actions/start.png"), "Iniciar", "Iniciar demostración").navigateTo("onclick", this.getURL("mobile/demostraciones/start.html"));

      this.frame.add(layout);
      this.document.add(this.frame);

    }
  }


  /**
   * @return SummaryView
   * @Action: Obtiene los datos de la demostracion a mostrar en forma de lista
   */
  protected final SummaryView getSummary() {
    SummaryView summary = null;
    try {
      summary = new SummaryView("WorkspacePageSummary", "Datos de la demostración");
      summary.addItem(this.getInputSelectInventarioDemostraciones());        //Lista de Autos
      // Unlike the shared getIndexSummary in CommonPage, this prospect box passes an extra true
      // flag and a selection URL. This summary also has no start date field and no stopwatch row.
      InputAutoComplete autoTextBox = new InputAutoComplete("IdProspecto", "Prospecto", this.getURL("popup/prospectos.html"), 100, true);
      // The selection URL points at the prospect duplicate search handler.
      autoTextBox.setSelectionURL(this.getURL("prospectos/duplicados/setdatosprospectosearch.html"));
      autoTextBox.setTextColumnId("NombreCompleto");
      summary.addItem(autoTextBox);
    } catch (Exception ex) {
      // A failure leaves summary null or partly built and is only logged.
      registerError("getProspectosSummary", ex);
    }
    return summary;
  }
}
